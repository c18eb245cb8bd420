/*
 * Routes the cut screen's touch and command calls to a single CutRect. The constructor either
 * restores a clone of the CutRect saved on the App for CutActivity.face_no and resets it to
 * painting, or builds a new one from the App's m_picture. Touches inside main_rect go first to a
 * scale detector, whose onScale resizes the picture, and then to the CutRect. save() stores a
 * clone back on the App, and done() produces the cut bitmap off the UI thread.
 */
package com.prilevex.app.incard.CutPicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class CutView implements ScaleGestureDetector.OnScaleGestureListener{
	App app;
	CutRect cutRect;
	ScaleGestureDetector detector;
	Paint paint;
	public CutView(Context context) {
		app = (App)context.getApplicationContext();
		
		if (app.getSavedCutRect(CutActivity.face_no)!=null){
			try {
				cutRect = (CutRect) app.getSavedCutRect(CutActivity.face_no).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			cutRect.init_for_restore();
		}
		else {
			if (app.m_picture!=null)
			cutRect = new CutRect(0, 0, app.m_picture, context);
		}
		detector = new ScaleGestureDetector(context, this);
		// Only touches from y 80 down to 110 px above the screen bottom reach the detector and the
		// CutRect; all others are dropped.
		main_rect = new Rect(0, 80, App.s_width, App.s_height-110);
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	
	Rect main_rect;
	public void onDraw(Canvas _canvas){
		cutRect.onDraw(_canvas);
	}
	
	public void onTouchEvent(MotionEvent _event){
		
		MLog.d("cut", "2==");
		if (main_rect.contains((int)_event.getX(), (int)_event.getY())){
			MLog.d("cut", "3==");
			detector.onTouchEvent(_event);
			cutRect.onTouchEvent(_event);
		}
	}
	
	public void finish(){
		CutActivity.me.finish();
	}
	
	public void setShowCycle(boolean show){
		cutRect.setShowCycle(show);
	}
	
	public int getCycleSize(){
		return cutRect.getCircleSize();
	}
	
	public void setCircleSize(int circleSize){
		cutRect.setCircleSize(circleSize);
	}
	
	public void setRotaton(){
		cutRect.setRotation();
	}
	
	public void setMode(boolean _ispen){
		cutRect.setMode(_ispen);
	}
	
	public void setEarser(boolean _earsar){
	    cutRect.setEarser(_earsar);
	}
	
	public void setPress(boolean value){
		cutRect.setPress(value);
	}
	
	/**
	 * The previously saved CutRect has its references cleared before the new clone replaces it.
	 */
	public void save(){
		try {
			if (app.getSavedCutRect(CutActivity.face_no)!=null){
				app.getSavedCutRect(CutActivity.face_no).remove_obj();
			}
			app.setSavedCutRect((CutRect)cutRect.clone(), CutActivity.face_no);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * cutRect.done() reads every pixel of the result, so it runs on a worker thread, and the
	 * activity is finished afterwards only if it is not already finishing.
	 */
	public void done(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				cutRect.done();
				if (CutActivity.me!=null && ((CutActivity)CutActivity.me).isFinishing()==false){
					MLog.d("done", "2");
					((CutActivity)CutActivity.me).do_finish();
				}
			}
		}).start();
		
	}

	@Override
	public boolean onScale(ScaleGestureDetector _sg) {
		Log.d("ss", "=="+_sg);
		cutRect.onScale(_sg);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
	}

	public void remove_obj() {
		cutRect.remove_obj();
	}
}
