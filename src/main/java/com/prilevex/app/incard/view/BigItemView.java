/*
 * Shows one image file scaled to fill a 680x390 area, or plain white when no image is loaded.
 * addIamge stores the path, and show_image asks hnd to decode the file on a background thread.
 * That thread then posts to repaint, whose invalidate redraws the view on the handler's own
 * thread. hide_image drops the bitmap but does not redraw.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.prilevex.app.incard.util.MLog;

public class BigItemView extends View {

	Bitmap bm;
	Paint paint;
	String path1;
	/**
	 * Runs when show_image sends a message. The file is decoded on a new thread, off the thread
	 * that owns this handler.
	 */
	Handler hnd = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			new Thread(new Runnable() {
				public void run() {
					MLog.d("path", "1=="+path1);
					Bitmap mbm = BitmapFactory.decodeFile(path1);
					// Every image is forced to 680x390 whatever its aspect ratio; a file that does
					// not decode leaves the view white.
					if (mbm != null) bm = Bitmap.createScaledBitmap(mbm, 680, 390, true);
					repaint.sendEmptyMessage(0);
				}
			}).start();
			
		};
	};
	
	
	
	Handler repaint = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			invalidate();
		};
	};
	
	public BigItemView(Context context) {
		super(context);
	}
	
	public void addIamge(String path){
		path1 = path;
		paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setTextSize(20);
		
		
	}
	
	public String getPath(){
		return path1;
	}
	
	public void hide_image(){
		MLog.d("path", "2=="+path1);
		// Nothing is invalidated here, so the old image stays on screen until something else
		// triggers a redraw.
		bm = null;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
			if(bm == null )
				canvas.drawColor(Color.WHITE);
			else
				canvas.drawBitmap(bm , 0, 0, null);
		}catch(Exception e){
			e.printStackTrace();
		}
	};
	
	public void show_image(){
		// Loads only when no bitmap is held, so repeated calls after a successful load do nothing
		// until hide_image clears bm.
		if(bm ==null)
		hnd.sendEmptyMessage(0);
	}

}
