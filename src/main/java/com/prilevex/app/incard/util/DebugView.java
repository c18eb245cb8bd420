/*
 * A debug overlay view that draws uptime and native heap figures and logs them on every draw.
 * Because debugVisible is false when the constructor runs, the view starts out GONE.
 */
package com.prilevex.app.incard.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Debug;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DebugView extends View{
	
	Paint paint = new Paint();
	boolean debugVisible = false;
	     
	public DebugView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setTextSize(20f);
	
		// The visibility is decided once, at construction. Changing debugVisible later does not
		// show or hide the view.
		if(debugVisible) this.setVisibility(View.VISIBLE);
		else this.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawText(String.valueOf(SystemClock.uptimeMillis()), 10, 100, paint);
                        
        // Both divisions by 1024 turn bytes into whole megabytes, truncating. 3,500,000 bytes
        // shows as 3.
        String heapSize = "Heap Size : "+ Long.toString(Debug.getNativeHeapAllocatedSize()/1024/1024);
		String freeHeapSize = "freeHeap Size : "+ Long.toString(Debug.getNativeHeapFreeSize()/1024/1024);
		// This line prints the same allocated size as heapSize, but in raw bytes.
		String totalHeapSize = "Heap Size(T) : "+ Long.toString(Debug.getNativeHeapAllocatedSize());
		
		canvas.drawText(heapSize, 10, 160, paint);
		canvas.drawText(freeHeapSize, 10, 180, paint);
		canvas.drawText(totalHeapSize, 10, 200, paint);
		
		MLog.d("mem", "mem=="+heapSize);
		MLog.d("mem", "total=="+totalHeapSize);
		
		MLog.d("mem", "ttt=="+ Long.toString(Debug.getNativeHeapSize()/1024/1024));
		MLog.d("mem", "percent="+ Debug.getNativeHeapAllocatedSize()/Debug.getNativeHeapSize());

	}
 
	
	private void showMemLog(){
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();	
		debugVisible = false;
		
	}
	
}
