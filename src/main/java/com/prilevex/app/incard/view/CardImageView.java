/*
 * Draws a list of YImageObject items onto one screen-sized offscreen bitmap through a
 * LayerManager, and routes touches to them. Construction restores the items from App.vts_save and
 * publishes the list and the view itself through static fields (svts, me) that other classes read.
 * Each draw clears the bitmap, hands every item the layer manager, renders the layers onto the
 * bitmap, then copies it to the screen. Items are kept ordered by touch_index. Touches go to items
 * in that order and stop at the first item that accepts; a down touch that no item takes clears
 * all focus.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

import java.util.Collection;
import java.util.TreeMap;
import java.util.Vector;

public class CardImageView extends View{
	
	//	데이터 
	public Vector<YImageObject> vts;
	/**
	 * Static alias of vts for other classes. It is assigned at construction and in onResume, but
	 * setVector does not update it.
	 */
	public static Vector<YImageObject> svts;
	
	//	터치 
	public static Rect rect_click_touch_possible;	//터치 가능 영역
	public static boolean is_sp_touch;
	public static RectF sp_bound_rect;
	public static RectF bound_rect;
	public static RectF sp_touch;
	LayerManager lay;
	/**
	 * Inset in pixels of the initial bound_rect from each screen edge.
	 */
	int bound_rect_padding =50;
	
	Paint paint;
	Canvas can;
	Bitmap canbm;
	public static CardImageView me = null ;

	public CardImageView(Context context) {
		super(context);
		init_view();
	}
	
	public CardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_view();
	}
	
	//	initailize
	private void init_view(){
		rect_click_touch_possible = null;
		me = this;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		Log.d("width", "::"+App.s_width);
		// The offscreen bitmap is screen-sized from App values; every frame is composed here
		// before being copied to the view canvas.
		canbm = MCBitmap.createBitmap(App.s_width, App.s_height, App.config);
		can = new Canvas(canbm);
		// The tag names the layer set. With the single-argument constructor no tag has been set,
		// so it is null.
		String name_layer = (String) getTag();
		MLog.d("la_tag", "="+name_layer);
		lay = new LayerManager(21, name_layer);
		vts = new Vector<YImageObject>();
		MLog.d("vts", "1=="+vts.size());
		data_restore();
		// data_restore may replace vts with a copy of the saved list, so svts is assigned only
		// afterward, to point at the final list.
		svts = vts;
		MLog.d("vts", "2=="+vts.size());
		// bound_rect_width and bound_rect_height are field initializers, already set from
		// App.s_width and App.s_height before this body runs. For example, a 720x1280 screen with
		// padding 50 gives 50,50,670,1230.
		bound_rect = new RectF(
				bound_rect_padding ,bound_rect_padding
				, bound_rect_width - bound_rect_padding, bound_rect_height - bound_rect_padding); 
		MLog.d("bound", "init=="+bound_rect.left);
		App.tid = -1;
	}
	
	public int getImgCount(){
		return vts.size();
	}
	
	public void setting_screen(boolean is_set){
		// With is_set true, only items that hold an item stay visible; false makes every item
		// visible again.
		if(is_set){
			if(vts!= null)
				for(YImageObject my : vts){
					if(my.is_has_item)
						my.is_viable = true;
					else
						my.is_viable = false;
				}
		}else{
			if(vts!= null)
				for(YImageObject my : vts){
					my.is_viable = true;
				}
		}
		invalidate();
	}
	
	
	public void setScreentshot(LayerManager.IScreenshot screen){
		lay.setScreentshot(screen);
		invalidate();
	}
	
	public void data_restore(){
		
		if(App.vts_save != null){
			// Vector.clone is shallow, so the restored list shares its YImageObject instances with
			// App.vts_save.
			vts = (Vector<YImageObject>) App.vts_save.clone();
			MLog.d("init_card", "resotre"+vts.size());
		}
		MLog.d("init_card", "resotre");
	}
	
	public void data_save(){
	}
	
	public void setVector(Vector<YImageObject> new_vector){
		vts = new_vector;
	}
	
	public void destroyDrawingCache(){
		super.destroyDrawingCache();
		MLog.d("init_card", "clear");
	}
	
	int bound_rect_width = App.s_width;
	int bound_rect_height = App.s_height;
	
	public void set_bound_rect(Rect mbound , int index){
		
		
		try{
			// Copies the coordinates into the shared static rect rather than replacing it, so
			// every holder of bound_rect sees the change. A null mbound throws, is caught, and
			// leaves the rect as it was.
			bound_rect.set(mbound.left, mbound.top, mbound.right , mbound.bottom);
			MLog.d("bound", "set=="+bound_rect.left);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void set_touch_possible(Rect r1){
		rect_click_touch_possible = r1;
	}
	
	public void clear_focues(){
		// Same as the first loop of clear_focus, but without the null check and without touching
		// the text views.
		for(YImageObject my : vts){
			my.set_is_focus(false);
		}
	}
	
	public void clear_focus(){
		if(vts!=null)
			for(YImageObject my : vts){
				my.set_is_focus(false);
			}
		
		if(App.vt_text!=null){
			// Hides each text view's selection rectangle and redraws that view individually.
			for(YTextView vt : App.vt_text){
				vt.is_show_rect = false;
				vt.invalidate();
			}
		}
	}
	
	/**
	 * Replaces any existing item with the same name, compared case-insensitively, instead of
	 * adding a duplicate. With is_effect, the new object takes over the old one's scale, rotation
	 * and position. The new item becomes the only focused one, and the list is re-sorted.
	 */
	public void add_img(final YImageObject o , boolean is_effect){
		int index = -1 ;
		for(int i=0 ; i < vts.size() ; i++){
			if(vts.get(i).name.equalsIgnoreCase(o.name)){
				index = i;
				break;
			}
		}
		MLog.d("tmp", "="+index);
		if(index >=0 ){
			if(is_effect){
				YImageObject my = vts.get(index);
				o.set_scale(my.getScale());
				o.set_rotation(my.getRotation());
				o.set_position((int)my.getPostion()[0] , (int)my.getPostion()[1]);
				o.rescale_rect();
			}
			vts.remove(index);
		}
		vts.add(o);
		MLog.d("tmp", "size="+vts.size());
		o.set_only_focus();
		sort_touch();
	}
	
	public void sort_touch(){
		for(YImageObject my : vts)
			MLog.d("vvv", "1="+my.touch_index);
		
		// The TreeMap is keyed on touch_index, so values come back in ascending order. Items
		// sharing a touch_index collapse to the last one put. For example, items A(3), B(1), C(3)
		// become [B, C], and A leaves vts.
		TreeMap<Integer, YImageObject> timap = new TreeMap<Integer, YImageObject>();
		for(int i = 0 ;  i < vts.size() ; i++){
			timap.put(vts.get(i).touch_index, vts.get(i));
		}
		vts.clear();
		Collection<YImageObject> vt = timap.values();
		
		for(YImageObject my : vt){
			vts.add(my);
		}
		
		for(YImageObject my : vts)
			MLog.d("vvv", "2="+my.touch_index);
	}
	
	
	public void refresh_touch_rect(){
		try{
			for(YImageObject m : vts){
				m.rescale_rect();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		try{

			super.onDraw(canvas);
			if(vts!=null){
				
				// Clearing to transparent first keeps the previous frame's pixels from showing
				// through.
				canbm.eraseColor(Color.TRANSPARENT);
				MLog.d("aa", "dd1-"+vts.size());
				// Every item is handed the layer manager before lay.onDraw renders into the
				// offscreen canvas.
				for(YImageObject my : vts){
					my.draw(lay);
				}
				lay.onDraw(can);
				
				canvas.drawBitmap(canbm, 0, 0, null);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onResume(){
		svts = vts;
	}
	
	
	public void remove_obj(){
		// After this the bitmap and canvas are gone, and a later onDraw would throw inside its try
		// and be caught.
		can =null;
		if(canbm != null && !canbm.isRecycled()){
			canbm.recycle();
		}		
		canbm = null;
		
		lay.remove_obj();
		Drawable d = this.getBackground();
		// Detaching the background callback stops the drawable from holding a reference back to
		// this view.
		if(d!=null)
			d.setCallback(null);
	}

	
	//	view event ***************************************************************************************************************************
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		MLog.d("ddd", "==");
		boolean result =false;
		MLog.d("cut", "6==");
		if(vts!=null){
			MLog.d("cut", "7==");
			for(YImageObject my : vts){
				// The assignment in the condition leaves result telling whether the item that
				// stopped the loop consumed the event.
				if(result = my.onTouch(event))
					break;
			}
		}
			
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN :{
			MLog.d("clear", "clear"+result);
			// A down touch that no item took hides the text panel and clears focus from all images
			// and text views.
			if(!result){

				if(TextPanel.panel!=null){
					MLog.d("phide", "1");
					TextPanel.panel.setShow(false);
				}
				
				MLog.d("rrr", "=="+result);
				clear_focus();
				MLog.d("uid", "==-1");

				MLog.d("clear", "clear");
			}
		}break;
		case MotionEvent.ACTION_MOVE :{
		}break;
		case MotionEvent.ACTION_UP :{
			
		}break;
		}
		
		invalidate();
		// Always returns true, so this view keeps receiving the rest of the gesture.
		return true;
	}
	
}
