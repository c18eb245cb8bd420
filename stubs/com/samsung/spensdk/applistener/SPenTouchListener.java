// Stand-in for the pen SDK's touch listener: finger, pen and eraser touches and the side button.
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

public interface SPenTouchListener {
    boolean onTouchFinger(View view, MotionEvent event);

    boolean onTouchPen(View view, MotionEvent event);

    boolean onTouchPenEraser(View view, MotionEvent event);

    void onTouchButtonDown(View view, MotionEvent event);

    void onTouchButtonUp(View view, MotionEvent event);
}
