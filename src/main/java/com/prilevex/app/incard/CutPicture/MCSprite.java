package com.prilevex.app.incard.CutPicture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.prilevex.app.incard.util.MLog;

/**
 * Sprite bounds are the RectF itself, so contains() hit-tests against the same area that dst draws
 * into.
 */
public class MCSprite extends RectF { //스프라이트 이미지 객체 
	Rect src = null;
	Rect dst = null;
	Paint paint;
	Bitmap bitmap, press;
	boolean is_press, is_radio, is_nonable;
	MCSprite btn_lock;
	public IOnClick iClick;

	public MCSprite(int sx, int sy, Bitmap bitmap, Bitmap press, boolean radio, int width, int height) { // 이미지 생성자
		super(sx, sy, sx + width, sy + height);
		this.bitmap = bitmap;
		this.press = press;
		is_radio = radio;
		// src covers the whole bitmap. The press image is drawn with these same bounds, so it
		// should be the same size as the normal image.
		src = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		dst = new Rect(sx, sy, sx + width, sy + height);
		paint = new Paint();
		paint.setFilterBitmap(true);
	}

	public void draw_canvas(Canvas canvas) { // 캔버스에 이미지 그리기 
		// While the lock button is held, this sprite always shows its normal image, whatever its
		// own pressed state is.
		if (btn_lock != null && btn_lock.is_press) {
			canvas.drawBitmap(bitmap, src, dst, paint);
			return;
		}
		if (is_press)
			canvas.drawBitmap(press, src, dst, paint); // 눌러졌을때 그릴 이미지
		else
			canvas.drawBitmap(bitmap, src, dst, paint); // 눌러지지 않았을때 그릴 이미지
	}

	public boolean getPress() { // 눌러졌는지 확인 
		return is_press;
	}

	public void onTouchEvent(MotionEvent e) {//터치이벤트 핸들러 함수 
		MLog.d("draw", "draw" + is_press);
		// Touches outside the bounds are ignored, so an ACTION_UP outside the sprite leaves
		// is_press as it was.
		if (contains(e.getX(), e.getY())) { // 터치 좌표가 버튼안에 있을경우 
			switch (e.getAction()) { // 액션 체크 
			case MotionEvent.ACTION_DOWN:
				// Radio buttons never go pressed on ACTION_DOWN. Their state only toggles on
				// release.
				if (is_radio == false && press != null) // 라디오버튼이 아니며 눌러졌을때 이미지가 있을경우 
					is_press = true;
				break;
			case MotionEvent.ACTION_UP:
				if (is_radio == false) // 라디오버튼이 아닐경우에는 바로 놓아주면 눌러진 상태를 해제한다. 
					is_press = false;
				else { // 라디오버튼일 경우 
					if (is_press) { // 눌러졌었는지를 체크했다. 
						// When is_nonable is set, a pressed radio button stays pressed when tapped
						// again instead of toggling off.
						if (is_nonable == false) // 눌러졌어도 다시한번 액션해줘야될경우는 해제해준다. 
							is_press = false;
					} else
						is_press = true; // 눌러졌으며 눌러졌음을 저장해준다.
				}
				// The callback runs after is_press is updated, so a listener calling getPress()
				// sees the new state.
				if(iClick != null) 
					iClick.onClick();
				break;
			}
		}
	}

	/**
	 * After this, bitmap is null, so draw_canvas must not be called again.
	 */
	public void remove_obj() { // 이미지가 더 사용되어지지 못할때 호출하여 비트맵 객체들과 리스너를 해제한다.
		if (bitmap != null && bitmap.isRecycled() == false)
			bitmap.isRecycled();
		bitmap = null;
		if (press != null && press.isRecycled() == false)
			press.recycle();
		press = null;
		iClick = null;
	}
	public void setClick(IOnClick iClick)
	{
		this.iClick = iClick;
	}
	public void setLockButton(MCSprite btn) { btn_lock = btn; }

	public void setNoneAble(boolean noneable) {
		is_nonable = noneable;
	}

	/**
	 * This sets the state directly without calling iClick.
	 */
	public void setPress(boolean press) {
		is_press = press;

	}
	public interface IOnClick
	{
		void onClick();
	}
}
