/*
 * Hosts the cut screen's editing surface: a CutObject and a CutPaintObject with identical geometry
 * centred on the app's picture, plus three sprite buttons. Every touch goes first to the scale and
 * gesture detectors, then, in PEN mode, to both cut objects, and then to each button. In MOVE mode
 * pinches rescale and scrolls translate both objects by the same amounts, so they stay aligned.
 * The OK button calls done on both objects and the eraser button switches both into or out of
 * erasing; the mode changes only through setMode.
 */
package com.prilevex.app.incard.CutPicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MCBitmapFactory;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.R;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;
import com.altarel.app.covermaker.object.CutObject;
import com.altarel.app.covermaker.object.CutPaintObject;

	public class PictureView extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
		boolean isScale; // 스케일 중에는 스크롤이 일어나지 않도록 하기 위해 사용한다.
		ScaleGestureDetector detector; // 안드로이드 스케일 제스쳐 함수를 사용하기 위해서
		GestureDetector gesture; // 안드로이드 제스쳐 함수를 사용하여 스크롤을 처리한다.
		public Bitmap canbm; // 캔버스 용 비트맵
		Canvas can; // 캔버스 객체
		public Bitmap bm_picture; // 그림용 비트맵
		Canvas can_picture; // 그림용 캔버스
		/**
		 * Set by onScale and cleared by the next onScroll, which it swallows, so the first scroll
		 * after a pinch does not move the objects.
		 */
		boolean is_scale;
		App app;
		CutActivity cutActivity;
		public enum MODE {
			PEN, MOVE
		}
		MODE mode;

		int width, height;

		CutObject obj_cut;
		CutPaintObject obj_cut_paint;
		RectF main_rect = new RectF(0, 0, 500, 450);

		MCSprite btn_ok, btn_eraser;
		MCSprite btn_lock;
		MCSprite bm_bg;
		MCSprite panel_right;
		Paint paint = new Paint();

		Graphics g;

		public PictureView(Context context, CutActivity cutActivity) {
			super(context);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF0000FF);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			app =(App) context.getApplicationContext();
			this.cutActivity = cutActivity;
			// Both offscreen bitmaps take the full screen size from App.
			width =App. s_width;
			height = App.s_height;
			canbm = MCBitmap.createBitmap(width, height, App.config);
			can = new Canvas(canbm);
			bm_picture = MCBitmap.createBitmap(width, height, App. config);
			can_picture = new Canvas(bm_picture);
			// Centres the picture: on a 480-wide screen a 400-wide picture starts at x = 40.
			obj_cut = new CutObject(getContext(),
					(width - app.m_picture.getWidth()) * 0.5f, (height - app.m_picture.getHeight()) * 0.5f,
					app.m_picture.getWidth(), app.m_picture.getHeight(), this);
			// This object gets the same geometry as obj_cut. Every transform below is applied
			// to both so they stay aligned.
			obj_cut_paint = new CutPaintObject(getContext(),
					(width - app.m_picture.getWidth()) * 0.5f, (height - app.m_picture.getHeight()) * 0.5f,
					app.m_picture.getWidth(), app.m_picture.getHeight(), this);

			detector = new ScaleGestureDetector(context, this);
			gesture = new GestureDetector(this);
			mode = MODE.PEN;
			init_ui();
		}

		public void clearPath() { // 모든패스를 지운다.
			obj_cut.clearPath();
			obj_cut_paint.clearPath();
			invalidate();
		}

		public void done() {
			obj_cut.done();
			obj_cut_paint.done();
		}

		public void finish() {
			cutActivity.finish();
		}

		public void init_ui() {

			Bitmap bitmap = MCBitmapFactory.decodeResource(getResources(), R.drawable.make_bg);
			bm_bg = new MCSprite(0, 0, bitmap, null, false, 50, 50);
			// The buttons take the cut screen's images and places.
			btn_ok = new MCSprite(355, 10, MCBitmapFactory.decodeResource(getResources(), R.drawable.down_next0),
					MCBitmapFactory.decodeResource(getResources(), R.drawable.down_next1), false, 40, 40);
			btn_lock = new MCSprite(0, 710, MCBitmapFactory.decodeResource(getResources(), R.drawable.down_move0),
					MCBitmapFactory.decodeResource(getResources(), R.drawable.down_move1), true, 140, 70);
			btn_eraser = new MCSprite(282, 710, MCBitmapFactory.decodeResource(getResources(), R.drawable.down_eraser0),
					MCBitmapFactory.decodeResource(getResources(), R.drawable.down_eraser1), true, 140, 70);

			// btn_ok is not a radio sprite, so it is pressed only between down and up; its release
			// calls done on both objects.
			btn_ok.setClick(new MCSprite.IOnClick() {
				@Override
				public void onClick() {
					obj_cut.done();
					obj_cut_paint.done();
				}
			});

			
			btn_eraser.setClick(new MCSprite.IOnClick() {
				
				@Override
				public void onClick() {
					
							// Radio sprites toggle their pressed state on ACTION_UP before calling
							// onClick, so getPress already holds the new state: the first tap
							// turns erasing on for both objects and the next turns it off.
							if (btn_eraser.getPress()) {
								obj_cut.setEarser(true);
								obj_cut_paint.setEarser(true);
							} else {
								obj_cut.setEarser(false);
								obj_cut_paint.setEarser(false);
							}
						
				}
			});

		}

		@Override
		protected void onDetachedFromWindow() { // 뷰가 분리될 때 객체소멸을 위하여 설정하였다.
			super.onDetachedFromWindow();
			// Drops the view's bitmap references and has both cut objects release their own
			// resources through removeObj.
			canbm = null;

			bm_picture = null;
			obj_cut.removeObj();
			obj_cut_paint.removeObj();
		}

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		protected void onDraw(Canvas canvas) {
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Pinches scale only in MOVE mode, and both objects get the same factor; in PEN mode
			// the factor is ignored.
			if (mode == MODE.MOVE) {
				is_scale = true;
				obj_cut.setSacle(detector.getScaleFactor(), 1);
				obj_cut_paint.setSacle(detector.getScaleFactor(), 1);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			isScale = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			isScale = false;
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX, float distanceY) {
			// Scrolling is ignored while a pinch is in progress or outside MOVE mode.
			if (isScale || mode != MODE.MOVE)
				return true;
			if (is_scale) {
				is_scale = false;
				return true;
			}
			// The scroll distance is negated so the objects follow the finger, and cast to int,
			// which truncates: a distanceX of 3.7 moves them by -3.
			obj_cut.translate((int) -distanceX, (int) -distanceY);
			obj_cut_paint.translate((int) -distanceX, (int) -distanceY);
			return true;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// The buttons get every event in every mode, so in PEN mode a tap on a button area
			// also reaches both cut objects.
			detector.onTouchEvent(e); // 핀치 투 줌 을 위하여 함수를 호출
			gesture.onTouchEvent(e); 
			if (mode == MODE.PEN) {
				obj_cut.onTouchEvent(e);
				obj_cut_paint.onTouchEvent(e);
			}
			btn_ok.onTouchEvent(e);
			btn_eraser.onTouchEvent(e);
			btn_lock.onTouchEvent(e);
			return true;
		}

		public void setMode(MODE mode) {
			this.mode = mode;
		}
	}
