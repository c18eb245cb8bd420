/*
 * Records per-layer draw parameters (bitmap, translation, rotation, scale, colour filter, type
 * code and an outline quad) in parallel arrays indexed by layer, then paints them in index order.
 * drawBitmap and drawLine only store values; onDraw builds a matrix per layer, draws the bitmap
 * and its outline, and tracks the bounding box of layers whose type is not 1. Without a pending
 * screenshot each layer's bitmap and outline are cleared after drawing, so they must be recorded
 * again before every frame. setScreentshot arms a one-shot capture: the next onDraw keeps the
 * layers, renders them into a bitmap cropped to the bounding box and hands it to IScreenshot.
 */
package com.prilevex.app.incard.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class LayerManager {
	/**
	 * All per-layer arrays have length depth; a higher index is drawn later, so it lies on top.
	 */
	Bitmap[] bms;
	float[] tx, ty;
	int[] ros;
	float[] roscx, roscy;
	float[] scs;
	float[] scx, scy;
	int[] img_types;
	RectF[] rects;
	/**
	 * Four outline corners per layer as x/y pairs; a pts11 value above -1000 marks the outline as
	 * set, and onDraw resets it to -1100.
	 */
	float[] pts11, pts12, pts21, pts22, pts31, pts32, pts41, pts42;
	Matrix mat;
	Paint paint;
	Path path;
	ColorFilter[] filters;
	int depth;
	/**
	 * Scratch buffer holding a bitmap's four corners as x,y pairs.
	 */
	float[] curr_pos = new float[8];
	Bitmap screen_shot_bm;
	boolean is_screen_shot;
	/**
	 * Bounding box in canvas coordinates, recomputed on every onDraw.
	 */
	int c_left, c_top, c_right, c_bottom;
	IScreenshot screenshot;

	public LayerManager(int depth, String style) {
		this.depth = depth;
		bms = new Bitmap[depth];
		tx = new float[depth];
		ty = new float[depth];
		ros = new int[depth];
		roscx = new float[depth];
		roscy = new float[depth];
		scs = new float[depth];
		scx = new float[depth];
		scy = new float[depth];
		img_types = new int[depth];
		rects = new RectF[depth];
		pts11 = new float[depth];
		pts12 = new float[depth];
		pts21 = new float[depth];
		pts22 = new float[depth];
		pts31 = new float[depth];
		pts32 = new float[depth];
		pts41 = new float[depth];
		pts42 = new float[depth];
		mat = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(0xFF0000FF);
		paint.setStyle(Style.STROKE);
		filters = new ColorFilter[depth];
		tmp_paint = new Paint();
		tmp_paint.setFilterBitmap(true);
		tmp_paint.setAntiAlias(true);
		// Only the colour depends on style; the stroke width chosen here is replaced by 1 below.
		if (style != null && style.equalsIgnoreCase("CarictorCompose")) {
			tmp_paint.setColor(0xFFFF0000);
			tmp_paint.setStrokeWidth(2f);
		}
		else{
			tmp_paint.setColor(Color.argb(255, 135, 84, 58));
			tmp_paint.setStrokeWidth(1f);
		}
		tmp_paint.setStyle(Style.STROKE);
		tmp_paint.setStrokeCap(Cap.ROUND);
		tmp_paint.setStrokeJoin(Join.ROUND);
		tmp_paint.setStrokeWidth(1f);
		// Rounds the outline's corners with radius 10.
		PathEffect effects = new CornerPathEffect(10);
		tmp_paint.setPathEffect(effects);
		path = new Path();
	}

	Paint tmp_paint;

	public void drawRect(YImageObject.ScalePoint rect, Paint paint) {

	};

	public void drawRect(RectF rect, Paint paint, int pos) {
		rects[pos] = rect;
	}

	public void drawCircle(float cx, float cy, int radius, Paint paint) {

	};

	public void drawBitmap(Bitmap bm, Matrix matrix, Paint paint, int index) {

	}

	// scs2 is accepted but not used
	public void drawBitmap(Bitmap bm, float tx, float ty, int ro, float roscx,
			float roscy, float scs, float scs2, float scx, float scy, Paint paint,
			int index, ColorFilter filter, int img_type) {
		bms[index] = bm;
		this.tx[index] = tx;
		this.ty[index] = ty;
		this.ros[index] = ro;
		this.roscx[index] = roscx;
		this.roscy[index] = roscy;
		this.scs[index] = scs;
		this.scx[index] = scx;
		this.scy[index] = scy;
		this.filters[index] = filter;
		img_types[index] = img_type;
	}

	/**
	 * Stores the four outline corners for layer pos, in drawing order p1, p2, p3, p4.
	 */
	public void drawLine(float startX, float startY, float stopX,
			float stopY, float startX2, float startY2, float stopX2,
			float stopY2, int pos) {
		MLog.d("showr", "xx33==" + startX);
		pts11[pos] = startX;
		pts12[pos] = startY;
		pts21[pos] = stopX;
		pts22[pos] = stopY;
		pts31[pos] = startX2;
		pts32[pos] = startY2;
		pts41[pos] = stopX2;
		pts42[pos] = stopY2;

	}

	public void onDraw(Canvas canvas) {
		c_left = c_top = Integer.MAX_VALUE;
		c_bottom = c_right = Integer.MIN_VALUE;
		for (int i = 0; i < depth; i++) {
			if (bms[i] != null) {
				curr_pos[0] = 0f;
				curr_pos[1] = 0f;

				curr_pos[2] = bms[i].getWidth();
				curr_pos[3] = 0f;

				curr_pos[4] = bms[i].getWidth();
				curr_pos[5] = bms[i].getHeight();

				curr_pos[6] = 0f;
				curr_pos[7] = bms[i].getHeight();
				paint.setColorFilter(filters[i]);
				// Order matters: translate, then rotate about (roscx, roscy), then scale uniformly
				// by scs about (scx, scy), with each pivot in the coordinates produced by the
				// earlier steps. Example: tx 10, ty 0, rotation 90 about (0,0) sends corner (0,0)
				// to (10,0) and then to (0,10).
				mat.reset();
				mat.postTranslate(tx[i], ty[i]);
				mat.postRotate(ros[i], roscx[i], roscy[i]);
				mat.postScale(scs[i], scs[i], scx[i], scy[i]);
				MLog.d("mat", "==" + i);
				canvas.drawBitmap(bms[i], mat, paint);

				MLog.d("pathr", "==" + pts11[i]);
				MLog.d("showr", "xx111==" + pts11[0]);
				// -1000 separates a recorded outline from the -1100 reset value.
				if (pts11[i] > -1000) {
					// The path starts mid-way along edge p1–p2 and ends at p2, so every corner, p1
					// included, lies inside the path and is rounded by the corner effect.
					path.reset();
					path.moveTo(pts11[i] + (pts21[i] - pts11[i]) * 0.5f,
							pts12[i] + (pts22[i] - pts12[i]) * 0.5f);
					path.lineTo(pts21[i], pts22[i]);
					path.lineTo(pts31[i], pts32[i]);
					path.lineTo(pts41[i], pts42[i]);
					path.lineTo(pts11[i], pts12[i]);
					path.lineTo(pts21[i], pts22[i]);
					canvas.drawPath(path, tmp_paint);
				}
				// Type 1 layers are drawn but left out of the bounding box and of the screenshot
				// image.
				if (img_types[i] != 1) {

					// Maps the corners in place; even indices widen left/right and odd indices
					// widen top/bottom, each truncated to int.
					mat.mapPoints(curr_pos, curr_pos);
					for (int j = 0; j < curr_pos.length; j++) {
						float pos = curr_pos[j];
						if (j % 2 == 0) {
							c_left = (int) (pos < c_left ? pos : c_left);
							c_right = (int) (pos < c_right ? c_right : pos);
						} else {
							c_top = (int) (pos < c_top ? pos : c_top);
							c_bottom = (int) (pos < c_bottom ? c_bottom : pos);
						}
					}
					MLog.d("left", "l=" + c_left);
					MLog.d("left", "t=" + c_top);
					MLog.d("left", "r=" + c_right);
					MLog.d("left", "b=" + c_bottom);
				}
			}
			// While a capture is pending the layers are kept so the second pass below can draw
			// them again.
			if (!is_screen_shot) {
				bms[i] = null;
				pts11[i] = -1100;
				pts11[i] = -1100;
				pts12[i] = -1100;
				pts21[i] = -1100;
				pts22[i] = -1100;
				pts31[i] = -1100;
				pts32[i] = -1100;
				pts41[i] = -1100;
				pts42[i] = -1100;
			}
		}
		if (is_screen_shot) {
			screen_shot_bm = MCBitmap.createBitmap(c_right - c_left, c_bottom
					- c_top, App.config);
			Canvas can = new Canvas(screen_shot_bm);
			can.drawColor(0xFFFFFFFF);
			boolean is_ok = false;
			for (int i = 0; i < depth; i++) {
				if (bms[i] != null) {
					if (img_types[i] != 1) {
						curr_pos[0] = 0f;
						curr_pos[1] = 0f;

						curr_pos[2] = bms[i].getWidth();
						curr_pos[3] = bms[i].getHeight();
						paint.setColorFilter(filters[i]);
						mat.reset();
						mat.postTranslate(tx[i], ty[i]);
						mat.postRotate(ros[i], roscx[i], roscy[i]);
						mat.postScale(scs[i], scs[i], scx[i], scy[i]);
						// Shifts the content so the bounding box's top-left corner lands at (0,0)
						// of the capture bitmap.
						mat.postTranslate(-c_left, -c_top);
						can.drawBitmap(bms[i], mat, paint);
						MLog.d("am", "==1");
					}
					// Any non-null layer counts, type 1 included, even though type 1 is not drawn
					// into the capture.
					is_ok = true;
				}
			}
			// The flag is cleared before the callback, so the next onDraw clears the kept layers
			// again.
			is_screen_shot = false;
			if (is_ok) {
				// The callback runs synchronously on the thread calling onDraw.
				screenshot.onGrub(screen_shot_bm);
			} else {
				screenshot.onGrub(null);
			}
		}
	}

	public void remove_obj() {
		for (Bitmap bitmap : bms) {
			bitmap = null;
		}
		tx = null;
		ty = null;
		ros = null;
		roscx = null;
		roscy = null;
		scs = null;
		scx = null;
		scy = null;
		img_types = null;
		for (RectF rect : rects) {
			rect = null;
		}
		mat = null;
		paint = null;
		for (ColorFilter filter : filters) {
			filter = null;
		}
		curr_pos = null;
		screen_shot_bm = null;
		screenshot = null;
		tmp_paint = null;
	}

	/**
	 * Arms the capture; nothing happens until the next onDraw.
	 */
	public void setScreentshot(IScreenshot shot) {
		this.is_screen_shot = true;
		screenshot = shot;
	}

	public static interface IScreenshot {
		public void onGrub(Bitmap bm);
	}
}
