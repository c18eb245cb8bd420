/*
 * Holds a body and a hair color panel and shows one of them according to the focused image item;
 * it also rebuilds the body buttons from a bitmap. is_show_possible scans the shared
 * CardImageView.svts list and chooses a panel by the first focused item named hair or body.
 * replace_body_button derives tones from the bitmap and adds one button per tone to the body
 * panel. It then records the third tone and its name on the App instance as the body filter.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilevex.app.incard.util.ImageUtil;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class ComposeColorPanel extends RelativeLayout{

	public int select_type;
	PanelColorButton panle_body , panle_hair;
	
	public ComposeColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		make_panle_color_hair();
		make_panle_color_body();
        
	}
	
	public void chage_panel(String filter_name){
	}
	
	public void chage_panel_info(String filter_name){
	}
	
	private void make_panle_color_body(){
		
	}

	private void make_panle_color_hair(){
		
	}
	
	@Override
    public void destroyDrawingCache() {
    	super.destroyDrawingCache();
    }
	
	
	
	private Bitmap take_canvas_color(ColorFilter cf){
		return null;
	}

	
    /**
     * A focused item named neither hair nor body is skipped and the scan goes on. The method
     * returns false if svts is null or no focused item matches.
     */
    public boolean is_show_possible(){
    	if(CardImageView.svts!=null){
	    	for(YImageObject my :CardImageView.svts){
	    		if(my.get_is_focus()){
	    			if(my.name.equalsIgnoreCase("hair")){
	    				panle_body.setVisibility(View.INVISIBLE);
	    				panle_hair.setVisibility(View.VISIBLE);
	    				return true;
	    			}else if (my.name.equalsIgnoreCase("body")){
	    				panle_body.setVisibility(View.VISIBLE);
	    				panle_hair.setVisibility(View.INVISIBLE);
	    				return true;
	    			}
	    		}
	    	}
	    	
    	}
    	return false;
    }

    public void replace_body_button(Bitmap bm){
    	
    	ImageUtil img_util = new ImageUtil();
    	// Rows 1 through 5 of colors are used below, each giving five values to setColorTone, so
    	// make_color_button must return at least six rows of five.
    	float[][] colors = img_util.make_color_button(bm);
    	
    	// Logs rows 0 to 4, while the buttons use rows 1 to 5.
    	for(int i = 0 ; i < 5 ; i++){
    		MLog.d("colors", "=="+colors[i][0]+":"+colors[i][1]+":"+colors[i][2]+":"+colors[i][3]+":"+colors[i][4]+"");
    	}
    	
		panle_body.clear_body();
		ColorMatrixColorFilter cf = img_util.setColorTone(colors[1][0],colors[1][1],colors[1][2],colors[1][3],colors[1][4]);
		
		// Row n of colors becomes button body_0n; every call passes 2, false and that button's
		// filter.
		panle_body.addButton(take_canvas_color(cf) , 2, "body_01" , false , cf);
		
		cf = img_util.setColorTone(colors[2][0],colors[2][1],colors[2][2],colors[2][3],colors[2][4]);
		panle_body.addButton(take_canvas_color(cf) , 2, "body_02" , false , cf);
		
		cf = img_util.setColorTone(colors[3][0],colors[3][1],colors[3][2],colors[3][3],colors[3][4]);
		panle_body.addButton(take_canvas_color(cf) , 2, "body_03" , false , cf);
		// the "body_03" tone becomes the selected body filter
		ColorMatrixColorFilter cf_body_03 = cf;
		
		cf = img_util.setColorTone(colors[4][0],colors[4][1],colors[4][2],colors[4][3],colors[4][4]);
		panle_body.addButton(take_canvas_color(cf) , 2, "body_04" , false , cf);
		
		cf = img_util.setColorTone(colors[5][0],colors[5][1],colors[5][2],colors[5][3],colors[5][4]);
		panle_body.addButton(take_canvas_color(cf) , 2, "body_05" , false , cf);

		// take_color runs only after all five buttons exist and is given the same 2 and the group
		// name body.
		panle_body.take_color(2 , "body");
		
		// The chosen tone and its button name are stored on the App instance, where they outlive
		// this view.
		App app = ((App)getContext().getApplicationContext());
		app.filter_body = cf_body_03;
		app.filter_name_body = "body_03";
		invalidate();

    }
	
}
