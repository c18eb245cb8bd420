/*
 * Draws a vertical strip of bitmap buttons by hand on one View and lets the user drag it up and
 * down. addButton stacks buttons downward, and the whole strip is shifted by panel_y when drawn.
 * Each touch event adjusts panel_y and is forwarded to every button, whose gesture detector reacts
 * to a single tap. A tap presses one button and then either applies its name to every text view in
 * App.vt_text or recolors every object in CardImageView.svts with its filter. The chage_panel_info
 * methods and take_color pick a button from outside, and save and restore keep the button list in
 * the App object under the key "body".
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.app.incard.util.PanleDataSave;
import com.prilevex.apps.stickerbooth.App;

import java.util.Vector;

public class PanelColorButton extends View {
	Vector<ColorButton> btns = new Vector<ColorButton>();
	Paint paint;
	/**
	 * Y of the next button in strip coordinates, which also serves as the strip height in the
	 * scroll limits.
	 */
	int add_y = 50;
	/**
	 * Last touch y during a drag; -1 means no drag is in progress.
	 */
	float prey = -1;
	String select_body_type_invitaion;
	boolean is_invataton;
	boolean is_show;
	String sel_name ="";
	boolean text_mode;
	/**
	 * Type of the most recently added button; chage_panel_info(YTextView) switches on this one
	 * value for every button.
	 */
	int type;
	/**
	 * Static, so it is shared by all instances; take_color(int, String) sets it and
	 * chage_color_refresh reads it.
	 */
	private static  String body_name_for_refresh; 
	/**
	 * Any message delivered here only triggers a redraw on the handler's thread.
	 */
	Handler hnd = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			invalidate();
		}
	};
	
	public PanelColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
	}

	/**
	 * A 60 px bitmap added when add_y is 50 lands at y 50 and moves add_y to 130; text_mode and
	 * type are overwritten on each call, so the last call decides them for the whole panel.
	 */
	public void addButton(Bitmap bm, int type, String name, boolean text, ColorFilter filter  ){
		text_mode = text;
		ColorButton bt = new ColorButton(0, add_y, bm, getContext(), type, name , filter);
		add_y += bm.getHeight() + 20 ;
		btns.add(bt);
		this.type = type;
		MLog.d("add","=="+add_y);
		
	}
	
	public void set_is_invataton(boolean is ){
		is_invataton =  is;
	}
	public void setShow(boolean show) {

	}

	public void toggle() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for( ColorButton bt: btns ){
			bt.draw(canvas);
		}
	
	}
	

	public void chage_panel_info(YImageObject obj, String select_body_type_invitaion){
		this.select_body_type_invitaion = select_body_type_invitaion;
		chage_panel_info( obj );
	}
	
	public void chage_panel_info(YImageObject obj ){
		
		for( ColorButton bt: btns ){
			MLog.d("t1", "1=="+bt.name);
			MLog.d("t1", "1=="+obj.color_name);
			// Case-insensitive match; if no name matches, no button stays pressed and
			// chage_selecion_position leaves the scroll alone.
			if( bt.name.equalsIgnoreCase(obj.color_name )) bt.is_pressed = true;
			else bt.is_pressed = false;
		}
		chage_selecion_position();
		
		MLog.d("ch", ":::");
		invalidate();
		
	}
	/**
	 * panel_y is the vertical scroll offset added to every button's y when drawn; panel_x is a
	 * fixed left inset.
	 */
	int panel_y=0;
	int panel_x=15;
	public void chage_panel_info(YTextView obj ){
		sel_name ="";
		MLog.d("ch", "=="+"2::"+ type);
		switch (type) {
		case 1:
			obj.getTextColors();
			for( ColorButton bt: btns ){
				if( bt.name.equalsIgnoreCase(obj.color_name )) bt.is_pressed = true;
				else bt.is_pressed = false;
			}
			break;
		case 2:
			// Size buttons are named by text size divided by 1.5, truncated, so a 31 px size gives
			// 20.67 and matches the button named "20".
			int size = (int) (obj.getTextSize()/1.5f);
			MLog.d("name1", "1=="+size);
			for( ColorButton bt: btns ){
				if( bt.name.equalsIgnoreCase(""+size)) bt.is_pressed = true;
				else bt.is_pressed = false;
			}
			break;	
		case 3:
			String name = obj.font_name;
			for( ColorButton bt: btns ){
				if( bt.name.equalsIgnoreCase(name)) bt.is_pressed = true;
				else bt.is_pressed = false;
			}
			break;	
		default:
			break;
		}
		
		chage_selecion_position();
		
		MLog.d("ch", ":::");
		invalidate();
	}	

	
	/**
	 * Scrolls so the first pressed button sits centred on App.s_height, then clamps. With s_height
	 * 800, a 60 px bitmap at y 530 and add_y 610, centred_y is 370 and offset is -160, which lies
	 * inside 50 and -180, so panel_y becomes -160. Strips with add_y under 480 always get 49.
	 */
	public void chage_selecion_position(){
		MLog.d("ch", "position=="+"");
		for( ColorButton bt: btns ){
			if(bt.is_pressed){
				MLog.d("ch1", "position=="+"");
				MLog.d("ch", "3true=="+ type);
				float centred_y =( App.s_height -  bt.bm.getHeight() )*0.5f;
				int offset = (int) -( bt.y - centred_y );
				if(add_y >= 480) {
					if( offset > 50) {
						panel_y =49;
					}else if( offset < -(add_y - 480 + 50) ){
						panel_y =-(add_y - 480 + 50 -1);
					}else{
						panel_y = offset;
					}
				}else{
					panel_y =49;
				}
				
				sel_name = bt.name;
				invalidate();
				break;
			}
		}
	}
	
	public void save(){
		App app = (App) getContext().getApplicationContext();
		PanleDataSave save = new PanleDataSave();
		SaveItem save_item = new SaveItem();
		// A copy is saved, so clear_body in restore does not empty the saved list.
		save_item.setVector(new Vector<ColorButton>(btns));
		save.add_item("body", save_item);
		app.setDataSave(save);
		
	}
	
	/**
	 * Re-adds each saved button through addButton, so positions restart from the add_y 0 left by
	 * clear_body, every button takes the current text_mode, and none comes back pressed.
	 */
	public void restore(){
		App app = (App) getContext().getApplicationContext();
		SaveItem save = app.getDataSave().get_item("body");
		clear_body();
		// This local list shadows the field: the loop reads the saved copy while addButton refills
		// the field.
		Vector<ColorButton> btns = save.getVector();
		for(ColorButton btn: btns ){
			addButton( btn.bm,  btn.type,  btn.name, text_mode, btn.filter);	
		}
		MLog.d("add","=="+add_y);
	}
	
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}


	/**
	 * One button whose RectF bounds are its hit area, recomputed from x, y, panel_x, panel_y and
	 * marginx on every draw.
	 */
	class ColorButton extends RectF{
		
		GestureDetector mGestureDetector;
		Bitmap bm;	Context context;
		
		int x;	int y;
		int type;
		
		boolean is_pressed;
		
		ColorFilter filter;
		
		Paint paint;
		class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

			Context mContext;

			public SimpleGestureListener(Context context) {
			}
			
			@Override
			public boolean onDown(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent event, MotionEvent event1,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent event) {
			}

			@Override
			public boolean onScroll(MotionEvent event, MotionEvent event1,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				// Clearing first leaves only this button pressed. In text mode, types 1, 2 and 3
				// change the color, size and typeface of every text view; other types only redraw
				// them.
				all_clear();
				is_pressed = true;
				
				if( text_mode ){
					for (YTextView text : App.vt_text ) {
						if( type ==1){
							text.chage_text_color(name);
						}else if( type ==2){
							text.chage_text_size(name);
						}else if( type ==3) {
							text.chage_text_type(name);
						}
						text.invalidate();
					}
					
				}else{
					take_color();
				}
				 
				return false;
			}
		}
		
		String  name;
		int marginx;
		
		// Shifts buttons sideways as they move towards the top or bottom edge
		public void check_x(){
			// Uses the top from the last set call; top 10 gives marginx 20, and top 450 gives 60.
			if( top < 20 ){
				marginx = (int) ((20 - top)*2);
			}else if( top > 420 ){
				marginx = (int) (( top - 420)* 2);
			}else{
				marginx =0;
			}
		}
		
		public void onTouchEvent(MotionEvent event) {
			// Only events inside the bounds from the last draw reach this button's detector.
			if( contains(event.getX(),event.getY())) mGestureDetector.onTouchEvent(event);
		}

		

		public void take_color(){
			// Passes this button's name and filter together with the panel's invitation flag and
			// stored body type.
			for( YImageObject obj : CardImageView.svts ){
				MLog.d("t12", "=="+ "1"+ obj.name );
				obj.chage_bg_color(name, is_invataton, select_body_type_invitaion, filter );
			}
		}
		public void draw( Canvas canvas) {
			
			try{
				
				set( panel_x + x+marginx,panel_y + y,panel_x + x+marginx + bm.getWidth(),panel_y + y +bm.getHeight());
				// The bounds are set without the margin, check_x derives the margin from that top,
				// and the bounds are set again so the hit area and the drawn bitmap shift
				// together.
				check_x();
				set( panel_x + x+marginx,panel_y + y,panel_x + x+marginx + bm.getWidth(),panel_y + y +bm.getHeight());
				canvas.drawBitmap(bm, left, top, null );
				// A pressed button gets a black ring of radius 22 around the bitmap centre, drawn
				// with the stroke paint from the constructor.
				if( is_pressed ){
					MLog.d("press", "=="+name );
					if( type ==1 ){
					paint.setAntiAlias(true);
					paint.setStrokeWidth(2);
					paint.setColor(Color.BLACK);
					canvas.drawCircle(left+bm.getWidth()*0.5f, top+bm.getHeight()*0.5f, 22, paint ); 
						
					}else{
					paint.setAntiAlias(true);
					paint.setStrokeWidth(2);
					paint.setColor(Color.BLACK);
					canvas.drawCircle(left+bm.getWidth()*0.5f, top+bm.getHeight()*0.5f, 22, paint ); 
					}
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void chage_color_refresh() {
			for( YImageObject obj : CardImageView.svts ){
				MLog.d("t12", "=="+ "1"+ obj.name );
				MLog.d("refresh", "=" + body_name_for_refresh );
				obj.chage_bg_color_refresh(name, body_name_for_refresh , filter );
			}
		}

		ColorButton(int x, int y, Bitmap bm, Context context, int type, String name, ColorFilter filter ) {
			this.type = type;
			this.name = name;
			
			this.context = context;
			this.x =x;
			this.y =y;
			this.bm = bm;
			
			set( panel_x + x,panel_y + y,panel_x + x +bm.getWidth(),panel_y + y +bm.getHeight());
			check_x();
			 mGestureDetector = new GestureDetector(context, new SimpleGestureListener(context));
			paint = new Paint();
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			this.filter = filter;
		}
	}
	
	public void all_clear(){
		for( ColorButton bt : btns ){
			bt.is_pressed= false;
		}
	}



	
	/**
	 * index must be within btns, or Vector.get throws; the static body name is set before
	 * chage_color_refresh reads it.
	 */
	public void take_color(int index, String body_name) {
		body_name_for_refresh = body_name;
		for( int i = 0 ; i < btns.size() ; i ++ ){
			btns.get(i).is_pressed= false;
		}
		btns.get(index).is_pressed = true;
		btns.get(index).chage_color_refresh();
		invalidate();
	}
	
	


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first MOVE only records prey; each later move shifts panel_y by the finger's travel.
		// A move that would leave the open range between -(add_y - 430) and 50 is dropped while
		// prey still advances, so overshoot is not stored up.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			prey = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if( prey > 0 ){
				float new_panel_y  = event.getY()-prey+ panel_y ;
				MLog.d("dis", "="+ new_panel_y);
				if(new_panel_y < 50 && new_panel_y > -(add_y - 480 + 50) )	panel_y = (int) new_panel_y;
				prey = event.getY();
			}else{
				prey = event.getY();
			}
			break;
		default:
			break;
		}
		
		// Every event, drags included, goes to each button; returning true keeps the gesture
		// coming to this view.
		for( ColorButton bt: btns ){
			bt.onTouchEvent(event);
		}
		invalidate();
		return true;
	}



	public void clear_body() {
		// Buttons added afterward stack from y 0, not from the 50 used after construction; panel_y
		// is kept.
		add_y = 0;
		btns.clear();
		invalidate();
	}

}
