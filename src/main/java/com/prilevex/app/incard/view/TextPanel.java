/*
 * Provides a RelativeLayout panel that slides in and out and can rebuild a PanelColorButton with
 * body color buttons. replace_body_button gets color tones from a bitmap through ImageUtil and
 * adds one button per tone. It selects the third button and records that button's filter in the
 * App object. setShow runs the slide animations and resets shared App state when the panel is
 * hidden. The constructor publishes the newest instance in a static field.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prilevex.app.incard.util.ImageUtil;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.R;

public class TextPanel extends RelativeLayout {

	/**
	 * Each constructor overwrites this, so it refers to the most recently created panel.
	 */
	public static TextPanel panel;
	String tag;

	private void make_panel_type(){
		
	}
	
	private void make_panle_size(){
	}
	
	
	private void make_panle_color(){
	}
	
	
	
	private Bitmap take_canvas_color( ColorFilter filter ){
		return null;
	}
	
	

	 
	public TextPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		panel = this;

	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	
	
	int select_color_type =1;
	private void on_select_color_radio(View v) {
	}
	
	
	public void make_panle_color_body_woman() {
		
	}

	public void make_panle_color_man_body() {
	}
	
	public void replace_body_button(Bitmap bm, final PanelColorButton panel, final String body_object_name  ) {
		ImageUtil color_util = new ImageUtil();
		// Rows 1 to 5 of the result feed setColorTone, five values each, so at least six rows are
		// read.
		float[][] colors = color_util.make_color_button(bm);
		for (int i = 0; i < 5; i++) {
			MLog.d("colors", "=="+ colors[i][0]+":"+colors[i][1]+":"+colors[i][2]+":"+colors[i][3]+":"+colors[i][4]);
		}
		// Clearing first makes the five new buttons take indices 0 to 4, so index 2 below is
		// body_03.
		panel.clear_body();
		ColorMatrixColorFilter f;
		f = color_util.setColorTone(colors[1][0],colors[1][1],colors[1][2],colors[1][3],colors[1][4] );
		// Type 2 with text mode off means a tap recolors image objects rather than text.
		panel.addButton(take_canvas_color(f), 2, "body_01", false, f );
		f = color_util.setColorTone(colors[2][0],colors[2][1],colors[2][2],colors[2][3],colors[2][4] );
		panel.addButton(take_canvas_color(f), 2, "body_02", false, f );
		f = color_util.setColorTone(colors[3][0],colors[3][1],colors[3][2],colors[3][3],colors[3][4] );
		panel.addButton(take_canvas_color(f), 2, "body_03", false, f );
		ColorMatrixColorFilter body_03_filter = f;
		f = color_util.setColorTone(colors[4][0],colors[4][1],colors[4][2],colors[4][3],colors[4][4] );
		panel.addButton(take_canvas_color(f), 2, "body_04", false, f );
		f = color_util.setColorTone(colors[5][0],colors[5][1],colors[5][2],colors[5][3],colors[5][4] );
		panel.addButton(take_canvas_color(f), 2, "body_05", false, f );
		
		final App app = (App) getContext().getApplicationContext();
		
		// Presses body_03 and refreshes the image objects for body_object_name; the App filter
		// fields are then set to that same button so the stored choice matches the selection.
		panel.take_color(2, body_object_name);
		 
		app.filter_body = body_03_filter;
		app.filter_name_body = "body_03";
		 
		invalidate();
	}
	
	
	int press_button;
	public void setShow(boolean show) {
		MLog.d( "ta", "="+show );
		// Showing acts only when the panel is not visible: it becomes visible at once and slides
		// in.
		if( show) {
			if( getVisibility()!= View.VISIBLE){
				MLog.d("ta", "GONE="  );
				setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
				startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						setVisibility(View.VISIBLE);
						MLog.d("ta", "GONE=onAnimationStart"  );
					}
					public void onAnimationRepeat(Animation animation) {
					}
					
					
					
					public void onAnimationEnd(Animation animation) {
						MLog.d("ta", "GONE=onAnimationEnd"  );
						setVisibility(View.VISIBLE);	
					}
				});
			}
		}else{
			MLog.d("back", "=="  );
			if( getVisibility()== View.VISIBLE ){
				// The panel stays visible while the slide-out runs and becomes GONE only when the
				// animation ends; App.text_panel.animateClose is started alongside it.
				setVisibility(View.VISIBLE);
				MLog.d("ta", "VISIBLE="  );
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left);
				startAnimation(animation);
				
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						setVisibility(View.VISIBLE);
						App.text_panel.animateClose();
						MLog.d("ta", "VISIBLE=onAnimationStart"  );
					}
					public void onAnimationRepeat(Animation animation) {
					}
					
					
					
					public void onAnimationEnd(Animation animation) {
						setVisibility(View.GONE);	
						MLog.d("ta", "VISIBLE=onAnimationEnd"  );
					}
				});
			}
			// These resets run on every hide request, even when the panel was already hidden.
			App.tid_invation_double = -1;
			App.tid_invation_clear = -1;
		}
	}

	public void check_radio_button(int check) {
	}
	public void check_radio_button() {
	}

	public void set_color_type(int select_color_type) {
		this.select_color_type = select_color_type;
	}

	public void set_edit_button_enable(boolean b) {

	}
	private long select_body_uid;
	private String selec_body_invitaion;
	public void set_body_color(YImageObject img_obj, int tag) {
	}

	public void set_select_color(int sval_index_body_clothes) {
	}


	public void chage_panel_info(YTextView v) {
		
	}
	/**
	 * Returns true if any text view in App.vt_text has is_show_rect set, and false for an empty
	 * list.
	 */
	public boolean has_focus_text() {
		for( YTextView vt : App.vt_text ) {
			if ( vt.is_show_rect == true ) return true;

		}
		return false;
	}
}
