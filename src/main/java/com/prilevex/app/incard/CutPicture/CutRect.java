/*
 * Holds a picture on screen and a same-size mask bitmap that the user paints with a finger, then
 * cuts the picture to the painted area. The RectF bounds are the picture's on-screen box. main_mat
 * maps picture pixels to the screen, and each change to it is followed by rebuilding pen_mat as
 * its inverse, which maps touches back into mask pixels. Depending on is_pen, touches either paint
 * or erase the mask, or drag the picture and pinch-scale it about its centre. onDraw composites
 * both bitmaps each frame, and done() bakes the rotation and the mask into a trimmed bitmap stored
 * on the App.
 */
package com.prilevex.app.incard.CutPicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class CutRect extends RectF implements Cloneable{
	Context context;
	/**
	 * Screen-sized offscreen bitmap that onDraw clears and refills each frame before copying it to
	 * the view's canvas.
	 */
	Bitmap main_bg;
	Canvas main_can;
	Paint tmp_paint;
	Matrix main_mat;
	Paint init_paint;
	/**
	 * The mask painted by the user, the same size as the picture and in picture pixel coordinates;
	 * done() keeps picture pixels only where this has alpha.
	 */
	Bitmap pen_bm;
	Canvas pen_canvas;
	Paint pen_paint;
	RectF init_rect;
	/**
	 * Inverse of main_mat; turns screen touch points into pen_bm pixel positions.
	 */
	Matrix pen_mat;
	/**
	 * Finger moves shorter than this many mask pixels on both axes are not added to the path, so
	 * jitter does not add tiny curve pieces.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	Bitmap picture_bm;
	/**
	 * True: touches paint the mask. False: touches drag the picture and pinches scale it.
	 */
	boolean is_pen=true;
	Paint pnt_clear;
	/**
	 * Made half transparent in the constructor, so the mask shows as a tint over the picture.
	 */
	Paint alpha = new Paint();
	/**
	 * When true, move events are ignored until the next ACTION_DOWN clears it; onScale sets it so
	 * a pinch does not also draw or drag.
	 */
	boolean is_press;
	boolean show_circle;
	/**
	 * Screen position of the brush marker; -1000 puts it off screen when no stroke is active.
	 */
	float show_circle_downx=-1000, show_circle_donwy=-1000;
	private float mX, mY;
	
	float down_x, down_y;
	float scaledWidth;
	float scaledHeight;

	/**
	 * Ratio of picture pixels to screen pixels, so a brush of line_width covers the same screen
	 * width at any zoom; stays 1 until the first pinch.
	 */
	float scale_line_width = 1;
	
	Paint circle_paint;
	
	float line_width;
	/**
	 * Brush diameters in screen pixels for painting and erasing; setCircleSize makes them equal.
	 */
	int path_width_normal = 60;
	int path_width_erase = 80;
	
	private void set_path_width(int _width){
		line_width = _width;
	}
	
	/**
	 * Sets one size for both brush modes and makes it current; the paint's stroke width picks it
	 * up on the next move event.
	 */
	public void setCircleSize(int _path_width){
		path_width_normal = _path_width;
		path_width_erase = _path_width;
		set_path_width(_path_width);
		
		Log.d("xx", "=="+_path_width);
	}
	
	public int getCircleSize(){
		return path_width_normal;
	}
	
	public void setShowCycle(boolean show){
		show_circle = show;
	}
	
	/**
	 * The given position is provisional, because init() replaces the bounds by centring the
	 * picture on the screen.
	 */
	public CutRect(int _x, int _y, Bitmap _picture, Context _activity_main) {
		super(_x, _y, _x+_picture.getWidth(), _y+_picture.getHeight());
		
		picture_bm = _picture;
		alpha.setAntiAlias(true);
		alpha.setFilterBitmap(true);
		
		MLog.d("create", "create=");
		main_bg=MCBitmap.createBitmap(App.s_width, App.s_height,App.config);
		  // Set up a Canvas object to write into this bitmap
		main_can = new Canvas(main_bg);
		main_mat = new Matrix();
		  
		tmp_paint = new Paint();
		tmp_paint.setAntiAlias(true);
		tmp_paint.setFilterBitmap(true);
		tmp_paint.setColor(Color.BLUE);
		  
		init_paint = new Paint();
		init_paint.setAntiAlias(true);
		init_paint.setFilterBitmap(true);
		init_paint.setColor(Color.YELLOW);
	
		init_rect = new RectF(0, 0, picture_bm.getWidth(), picture_bm.getHeight());
		  
		// Create a Bitmap and the Canvas used to draw into it
		pen_bm = MCBitmap.createBitmap(picture_bm.getWidth(), picture_bm.getHeight(), App.config);
		pen_canvas = new Canvas(pen_bm);
		
		pen_paint = new Paint();
		pen_paint.setAntiAlias(true);
		pen_paint.setFilterBitmap(true);
		pen_paint.setColor(0xFF00E4FF);
		pen_paint.setStyle(Paint.Style.STROKE);
		pen_paint.setStrokeJoin(Paint.Join.ROUND);
		pen_paint.setStrokeCap(Paint.Cap.ROUND);
		set_path_width(path_width_normal);
		pen_paint.setStrokeWidth(line_width);
		
		mPath = new Path();
		pen_mat = new Matrix();
		
		scaledWidth = picture_bm.getWidth();
		scaledHeight = picture_bm.getHeight();
		
		pnt_clear = new Paint();
		
		pnt_clear.setAntiAlias(true);
		pnt_clear.setFilterBitmap(true);
		
		this.context = _activity_main;
		
		alpha.setAlpha(128);
		init();
		
		circle_paint = new Paint();
		circle_paint.setColor(Color.BLUE);
		circle_paint.setStyle(Paint.Style.STROKE);
		circle_paint.setAntiAlias(true);
		circle_paint.setFilterBitmap(true);
	}
	
	/**
	 * Centres the unscaled picture on the screen, 30 px above true centre, and derives both
	 * matrices from that box. Example: a 720x1280 screen and a 400x300 picture give a box from
	 * (160, 460) to (560, 760).
	 */
	private void init(){
		float w = App.s_width;
		float h = App.s_height;
		float x = (w-scaledWidth)*0.5f;
		float y = (h-scaledHeight)*0.5f-30;
		
		
		set(x, y, x+scaledWidth, y+scaledHeight);
		main_mat.setRectToRect(init_rect, this, Matrix.ScaleToFit.FILL);
		main_mat.invert(pen_mat);
	}
	
	/**
	 * Draws the picture first, then the mask at half alpha, both through main_mat. The marker's
	 * radius is half of line_width, which matches the stroke's width as seen on screen.
	 */
	public void onDraw(Canvas _canvas){
		try{
			// Cleared first because the moved, scaled or rotated picture may no longer cover
			// pixels it covered in the last frame.
			main_bg.eraseColor(Color.TRANSPARENT);
			main_can.drawBitmap(picture_bm, main_mat, pnt_clear);
			main_can.drawBitmap(pen_bm, main_mat, alpha);
			
			_canvas.drawBitmap(main_bg, 0, 0, pnt_clear);
			
			if (show_circle)
			_canvas.drawCircle(show_circle_downx, show_circle_donwy, line_width*0.5f, circle_paint);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Works only in move mode. Multiplies the tracked size by the pinch factor and keeps the
	 * centre fixed: a 400x300 box scaled by 1.5 becomes 600x450 and moves 100 px left and 75 px
	 * up.
	 */
	public void onScale(ScaleGestureDetector _sg){
		if (!is_pen){
			float x = left;
			float y = top;
			
			scaledWidth*=_sg.getScaleFactor();
			scaledHeight*=_sg.getScaleFactor();
			
			
			// Half of each side's growth is taken off that side's origin, keeping the centre in place.
			float ax=(scaledWidth-width())*0.5f, ay=(scaledHeight-height())*0.5f;
			set(x-ax, y-ay, x+scaledWidth-ax, y+scaledHeight-ay);
			
			MLog.d("sg", "=="+scaledHeight);
			
			// Rebuilt from scratch with the stored rotation applied again, because setRectToRect
			// replaces any earlier rotation.
			main_mat.setRectToRect(init_rect , this, Matrix.ScaleToFit.FILL);
			main_mat.postRotate(rotation_degress, left+width()*0.5f, top+height()*0.5f);
			main_mat.invert(pen_mat);
			
			down_x = -1;
			
			// Blocks drag and paint moves until the next ACTION_DOWN.
			is_press = true;
			// Example: a 400 px wide picture shown 600 px wide gives 0.667, so a 60 px brush draws
			// a 40 px stroke into the mask, which appears 60 px wide on screen.
			scale_line_width = init_rect.width()/width();
		}
	}
	
	int rotation_degress=0;
	/**
	 * Turns the on-screen picture a quarter turn clockwise about the box centre without changing
	 * the box; the running total is reused by later matrix rebuilds and by done().
	 */
	public void setRotation(){
		main_mat.postRotate(90, left+width()*0.5f, top+height()*0.5f);
		main_mat.invert(pen_mat);
		rotation_degress += 90;
	}
	
	/**
	 * Works in picture pixels and ignores the on-screen scale and position. The result goes to the
	 * App's m_picture, or null when the kept area is empty.
	 */
	public void done(){
		MLog.d("done", "==");
		
		Bitmap srcBitmap;
		Canvas dstCanvas;
		
		// A quarter or three-quarter turn swaps the width and height of the result.
		if (rotation_degress % 180 == 90){
			Log.d("cut", "1");
			srcBitmap = MCBitmap.createBitmap(picture_bm.getHeight(), picture_bm.getWidth(),App.config);
			dstCanvas = new Canvas(srcBitmap);
		}else {
			Log.d("cut", "2");
			srcBitmap = MCBitmap.createBitmap(picture_bm.getWidth(), picture_bm.getHeight(),App.config);
			dstCanvas = new Canvas(srcBitmap);
		}
		
		Matrix m = new Matrix();
		// Turned about the picture's own centre, then centred on the (possibly swapped) canvas.
		m.setRotate(rotation_degress, picture_bm.getWidth()*0.5f, picture_bm.getHeight()*0.5f);
		m.postTranslate((srcBitmap.getWidth()-picture_bm.getWidth())*0.5f, (srcBitmap.getHeight()-picture_bm.getHeight())*0.5f);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		dstCanvas.drawBitmap(picture_bm, m, paint); // draw src_bitmap
		// DST_IN keeps the picture's pixels only where the mask has alpha, scaled by that alpha,
		// which leaves just the painted area.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // setting op code
		dstCanvas.drawBitmap(pen_bm, m, paint); // draw dst_bitmap
		paint.setXfermode(null); // consume op code
		
		int x = 0;
		int y = 0;
		
		int columns = srcBitmap.getWidth();
		int rows = srcBitmap.getHeight();
		
		MLog.d("x", "columns="+columns);
		MLog.d("x", "rows="+rows);
		
		// first row holding a visible pixel
		boolean cont=false;
		// A pixel value of 0 is fully transparent. When no visible pixel is found, the loop leaves
		// y at rows, hence the reset below.
		for (y=0; y<rows; y++){
			for (x=0; x<columns; x++){
				if (srcBitmap.getPixel(x, y)!=0){
					cont=true;
					break;
				}
			}
			if (cont)break;
		}
		if (!cont) y = 0;
		
		// first column holding a visible pixel
		cont=false;
		for (x=0; x<columns; x++){
			for (int row=0; row<rows; row++){
				if (srcBitmap.getPixel(x, row)!=0){
					cont=true;
					break;
				}
			}
			if (cont)break;
		}
		if (!cont) x = 0;

		// last row holding a visible pixel
		int y1 = rows-1;
		cont=false;
		// Stops above row 0; when no lower row holds a visible pixel, y1 ends as 0.
		for (; y1>0; y1--){
			for (int col=0; col<columns; col++){
				if (srcBitmap.getPixel(col, y1)!=0){
					cont=true;
					break;
				}
			}
			if (cont) break;
		}
		if (!cont) y1 = 0;

		// last column holding a visible pixel
		int x1 = 0;
		cont=false;
		for (int col = columns-1; col>0; col--){
			for (int row=0; row<rows; row++){
				if (srcBitmap.getPixel(col, row)!=0){
					x1 = col;
					cont = true;
					break;
				}
			}
			if (cont) break;
		}
		
		MLog.d("x", "x="+x);
		MLog.d("x", "y="+y);
		
		
		// Needs visible pixels spread over more than one column and row. The clip adds a 10 px
		// border on each side: visible pixels spanning (50, 40) to (250, 200) give a 220x180 clip
		// with the source drawn at (-40, -30).
		if (x1-x>0 && y1-y>0){
			Bitmap clip = MCBitmap.createBitmap(x1-x+20,y1-y+20,App.config);
			Canvas clipcan = new Canvas(clip);
			
			clipcan.drawBitmap(srcBitmap, -x+10, -y+10, null);
			
			((App)context.getApplicationContext()).m_picture = clip;
		}else {
			((App)context.getApplicationContext()).m_picture = null;
		}
	}
	
	public void setPress(boolean _press){
		is_press = _press;
	}
	
	public void init_for_restore(){
		setEarser(false);
		setMode(true);
	}
	
	/**
	 * Handles single-finger events only, so multi-touch moves during a pinch do nothing here. The
	 * touch is mapped into mask pixels before either mode runs.
	 */
	public void onTouchEvent(MotionEvent event){
		if (event.getPointerCount()==1){
			MLog.d("cut", "5==");
			float[] curTouch = new float[]{event.getX(), event.getY()};	       
			pen_mat.mapPoints(curTouch, curTouch);
			
			if (is_pen){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					mPath.reset();
					mPath.moveTo(curTouch[0], curTouch[1]);
					mX = curTouch[0];
					mY = curTouch[1];
					is_press = false;
					show_circle = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!is_press){
						// A last point exactly at the mask origin counts as no stroke in progress.
						if (!(mX==0 && mY==0)){
							float dx = Math.abs(curTouch[0] - mX);
							float dy = Math.abs(curTouch[1] - mY);
							
						if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
							// Curves through the previous point to the midpoint between it and the
							// new point, which smooths the stroke; the new point becomes the next
							// control point.
							mPath.quadTo(mX, mY, (curTouch[0] + mX)/2, (curTouch[1] + mY)/2);
							mX = curTouch[0];
							mY = curTouch[1];
						}
						MLog.d("ss", "="+scale_line_width);
						// Set on every move because the zoom or the brush mode may have changed
						// since the last stroke.
						pen_paint.setStrokeWidth(line_width*scale_line_width);
						// The whole path is redrawn each move (and once more on up); it is reset on
						// down and up, so each stroke starts fresh.
						pen_canvas.drawPath(mPath, pen_paint);
						
						// The marker follows the raw screen position rather than the mapped one,
						// because it is drawn straight onto the view canvas.
						show_circle_downx = event.getX();
						show_circle_donwy = event.getY();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (mX==0 && mY==0);
					else{
						// The last piece, to the final point, is drawn too, when this stroke began
						// with a press here (an empty path would start at the bitmap origin).
						if (!mPath.isEmpty()) {
							mPath.lineTo(mX, mY);
							pen_canvas.drawPath(mPath, pen_paint);
						}
						mPath.reset();
						
				    	show_circle = false;
				    	show_circle_downx = -1000;
				    	show_circle_donwy = -1000;
					}
				  break;
				}
			}
			else{
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					
					// Offset from the finger to the box's top-left corner, kept during the drag so
					// the picture does not jump to the finger. Example: left 160 with the finger
					// at 300 gives -140, and moving the finger to 350 puts left at 210.
					down_x = left-event.getX();
					down_y = top-event.getY();
					
					is_press = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!is_press){
						float new_left = event.getX()+down_x;
						float new_top = event.getY()+down_y;
					set(new_left, new_top, new_left+scaledWidth, new_top+scaledHeight);
					
					// Same rebuild as in onScale, so the rotation survives the drag.
					main_mat.setRectToRect(init_rect , this, Matrix.ScaleToFit.FILL);
					main_mat.postRotate(rotation_degress, left+width()*0.5f, top+height()*0.5f);
					main_mat.invert(pen_mat);
					}
					break;
				}
			}
		}
	}
	
	public void setMode(boolean _ispen){
		is_pen = _ispen;
	}
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares the bitmaps, matrices, paints and path
	 * with this instance.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * CLEAR makes strokes wipe mask pixels back to transparent, which removes those areas from the
	 * cut. The erase size differs from the paint size only until setCircleSize makes them equal.
	 */
	public void setEarser(boolean _earser){
		try{
			if (_earser){
				pen_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				set_path_width(path_width_erase);
			}
			else {
				pen_paint.setXfermode(null);
				set_path_width(path_width_normal);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private Path mPath;
	
	/**
	 * Nulls this instance's references to its bitmaps, canvases, matrices, paints, path and
	 * context; a clone keeps its own references to the shared objects.
	 */
	public void remove_obj(){
		MLog.d("create", "remove_obj=");
		if (picture_bm!=null && !picture_bm.isRecycled())picture_bm.isRecycled();
		picture_bm = null;
		
		main_mat =null;
		
		if (main_bg!=null && !main_bg.isRecycled())main_bg.isRecycled();
		main_bg = null;

		main_can =null;

		tmp_paint =null;

		init_rect =null;

		init_paint=null;
		
		pen_canvas=null;
		
		if (pen_bm!=null && !pen_bm.isRecycled())pen_bm.isRecycled();
		pen_bm=null;
		
		mPath=null;

		pen_paint=null;
		  
		pen_mat=null;
		  
		pnt_clear=null;
		
		context=null;

		alpha=null;

		circle_paint=null;
	}
}
