/*
 * Shows up to four image thumbnails in a two-column grid, each in a 316×190 slot, and reports taps
 * on slots that hold a path. addIamge stores a path and type code per slot and decodes some slots
 * at once; show_image, when slot 1 has no bitmap, decodes all four on a background thread and then
 * posts a redraw through the repaint handler. onDraw draws each bitmap, or a translucent rounded
 * placeholder when a path is set but no bitmap exists. onTouchEvent only stores the event, so
 * doTouchEvent must be called afterwards to hit-test it and pass that slot's type to the IOnTouch
 * listener.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class GalleyItemView extends View {
	String path1;
	String path2;
	String path3;
	String path4;
	/**
	 * Scaled bitmaps for slots 1 to 4; written by the loader thread in hnd and by addIamge, read
	 * by onDraw.
	 */
	Bitmap bm1, bm2, bm3, bm4;
	IOnTouch onTouch;
	/**
	 * Per-slot type codes, handed back unchanged to the listener when a slot is tapped.
	 */
	int type1, type2, type3, type4;
	int lastType;
	/**
	 * Last event seen by onTouchEvent, read later by doTouchEvent.
	 */
	MotionEvent event;
	int no;
	/**
	 * Each message starts a new thread that decodes all four paths at half resolution
	 * (inSampleSize 2) and scales each to img_width × img_height, so two quick messages decode
	 * everything twice.
	 */
	Handler hnd = new Handler() {
		public void dispatchMessage(Message msg) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = false;
						opts.inSampleSize = 2;
						// A null path or a failed decode leaves bm null, and that slot without a
						// bitmap.
						Bitmap bm = BitmapFactory.decodeFile(path1, opts);
						bm1 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width,
								img_height, true);
						bm = BitmapFactory.decodeFile(path2, opts);
						bm2 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width,
								img_height, true);
						bm = BitmapFactory.decodeFile(path3, opts);
						bm3 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width,
								img_height, true);
						bm = BitmapFactory.decodeFile(path4, opts);
						bm4 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width,
								img_height, true);
						// The bitmaps are built off the UI thread, so the redraw goes through the
						// repaint handler, whose invalidate runs on the thread that created it.
						repaint.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

	};
	Handler repaint = new Handler() {
		public void dispatchMessage(Message msg) {
			invalidate();
		};

	};
	public GalleyItemView(Context ctx) {
		super(ctx);
		// Alpha 200 bluish grey, used only for the placeholder shape.
		paint.setColor(Color.argb(200, 188, 199, 208));
		// Field initializers run before this body, so img_width and img_height are already 316 and
		// 190 here. Slots 1 and 2 sit at x 20, y 0 and y 200 (a 10 px gap under 190-high images);
		// slots 3 and 4 at x 350, leaving 14 px after the 316-wide left column.
		int first_x = 20;
		int spacing = 330;
		Point po1 = new Point(first_x, 0);
		Point po2 = new Point(first_x, 200);
		Point po3 = new Point(first_x + spacing, 0);
		Point po4 = new Point(first_x + spacing, 200);
		rect1 = new RectF(po1.x, po1.y, po1.x + img_width, po1.y + img_height);
		rect2 = new RectF(po2.x, po2.y, po2.x + img_width, po2.y + img_height);
		rect3 = new RectF(po3.x, po3.y, po3.x + img_width, po3.y + img_height);
		rect4 = new RectF(po4.x, po4.y, po4.x + img_width, po4.y + img_height);
	}

	/**
	 * Records path and type for slot no (1 to 4; other values only update lastType). Decoding
	 * happens on the calling thread, and only when type equals no minus one, e.g. slot 3 with type
	 * 2. For slots 2 to 4 the resulting bitmap, null if decoding failed, is also added to
	 * App.remove_bm.
	 */
	public void addIamge(String path, int no, int type) {
		lastType = type;
		MLog.d("str", "==" + path);
		switch (no) {
		case 1:
			path1 = path;
			type1 = type;
			if (type == 0 && path != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(path1, opts);
				bm1 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width, img_height, true);
			}
			break;
		case 2:
			path2 = path;
			type2 = type;
			if (type == 1 && path != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(path2, opts);
				bm2 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width, img_height, true);
				App.remove_bm.add(bm2);
			}
			break;
		case 3:
			path3 = path;
			type3 = type;
			if (type == 2 && path != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(path3, opts);
				bm3 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width, img_height, true);
				App.remove_bm.add(bm3);
			}
			break;
		case 4:
			path4 = path;
			type4 = type;
			if (type == 3 && path != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(path4, opts);
				bm4 = bm == null ? null : Bitmap.createScaledBitmap(bm, img_width, img_height, true);
				App.remove_bm.add(bm4);
			}
			break;
		}
	}

	/**
	 * Only bm1 is tested: after hide_image all slots are null, so this reloads every slot.
	 */
	public void show_image() {
		MLog.d("show", "=" + lastType);
		if (bm1 == null) {
			hnd.sendEmptyMessage(0);
		}
	}

	/**
	 * Paths stay set, so onDraw shows placeholders until show_image decodes again.
	 */
	public void hide_image() {
		if (bm1 != null && !bm1.isRecycled()) {
			bm1.recycle();
		}
		if (bm2 != null && !bm2.isRecycled()) {
			bm2.recycle();
		}
		if (bm3 != null && !bm3.isRecycled()) {
			bm3.recycle();
		}
		if (bm4 != null && !bm4.isRecycled()) {
			bm4.recycle();
		}
		bm1 = null;
		bm2 = null;
		bm3 = null;
		bm4 = null;
	}

	/**
	 * Both drawing positions and touch hit areas, built in the constructor.
	 */
	RectF rect1, rect2, rect3, rect4;
	int img_width = 316;
	int img_height = 190;
	Paint paint = new Paint();

	/**
	 * A slot with a null path draws nothing; a slot whose bitmap is recycled but not nulled also
	 * draws nothing, not even the placeholder.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (path1 != null) {
				if (bm1 != null) {
					if (!bm1.isRecycled()) {
						canvas.drawBitmap(bm1, rect1.left, rect1.top, null);
					}
				} else {
					canvas.drawRoundRect(rect1, 10, 10, paint);
				}
			}
			if (path2 != null) {
				if (bm2 != null) {
					if (!bm2.isRecycled()) {
						canvas.drawBitmap(bm2, rect2.left, rect2.top, null);
					}
				} else {
					canvas.drawRoundRect(rect2, 10, 10, paint);
				}
			}
			if (path3 != null) {
				if (bm3 != null) {
					if (!bm3.isRecycled()) {
						canvas.drawBitmap(bm3, rect3.left, rect3.top, null);
					}
				} else {
					canvas.drawRoundRect(rect3, 10, 10, paint);
				}
			}
			if (path4 != null) {
				if (bm4 != null) {
					if (!bm4.isRecycled()) {
						canvas.drawBitmap(bm4, rect4.left, rect4.top, null);
					}
				} else {
					canvas.drawRoundRect(rect4, 10, 10, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		MLog.d("ddd", "dddd");
		event = e;
		return super.onTouchEvent(e);
	}

	/**
	 * Only ACTION_UP acts. The rects do not overlap, so at most one slot matches; a point outside
	 * all four, a null listener or a null path for that slot gives no callback.
	 */
	public void doTouchEvent() {

		if (event != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				MLog.d("move", "==");
				break;
			case MotionEvent.ACTION_UP:
				MLog.d("move", "==up");
				if (rect1.contains(event.getX(), event.getY())) {
					if (onTouch != null && path1 != null) {
						onTouch.OnResult(type1);
					}
				} else if (rect2.contains(event.getX(), event.getY())) {
					if (onTouch != null && path2 != null) {
						onTouch.OnResult(type2);
					}
				} else if (rect3.contains(event.getX(), event.getY())) {
					if (onTouch != null && path3 != null) {
						onTouch.OnResult(type3);
					}
				} else if (rect4.contains(event.getX(), event.getY())) {
					if (onTouch != null && path4 != null) {
						onTouch.OnResult(type4);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void setIOnTouch(IOnTouch onTouch) {
		this.onTouch = onTouch;
	}

	public static interface IOnTouch {
		public void OnResult(int type);
	}

	/**
	 * Paint and the rects become null, so the view must not be drawn or hit-tested after this
	 * call.
	 */
	public void remove_obj() {

		try {
			if (bm1 != null && !bm1.isRecycled()) {
				bm1.recycle();
			}
			if (bm2 != null && !bm2.isRecycled()) {
				bm2.recycle();
			}
			if (bm3 != null && !bm3.isRecycled()) {
				bm3.recycle();
			}
			if (bm4 != null && !bm4.isRecycled()) {
				bm4.recycle();
			}
			path1 = null;
			path2 = null;
			path3 = null;
			path4 = null;
			paint = null;
			rect1 = null;
			rect2 = null;
			rect3 = null;
			rect4 = null;
			onTouch = null;
			event = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
