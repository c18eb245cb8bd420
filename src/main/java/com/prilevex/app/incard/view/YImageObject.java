/*
 * Models one movable image item as a RectF whose bounds hold its unscaled, unrotated placement,
 * while rotation and scale are stored separately and applied about the bounds' center. Touches
 * enter through onTouch. The inner ScalePoint handle gets the first chance and turns drags into
 * rotation and scale. Otherwise the touch is inverse-rotated and tested against touch_rect, and
 * the object then claims App.tid, takes focus and follows the finger through setPostion. draw
 * paints both bitmaps through LayerManager and, while the item is focused, draws the handle and
 * refreshes whole_bound, which setPostion reads to keep drags in range.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prilevex.app.incard.util.MCBitmapFactory;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.R;

public class YImageObject extends RectF {
	/**
	 * Reused buffer that getCenter returns, so every caller gets the same array, overwritten on
	 * each call.
	 */
	float[] centerPts = new float[2];
	private boolean is_focus;
	ScalePoint sp;
	Context context;
	Bitmap bitmap, back_bm;
	/**
	 * Chooses which corner the handle sits on, from 1 to 4; checkSPTouch indexes init_degree with
	 * type - 1.
	 */
	int type;
	/**
	 * Scratch matrix shared by rescale_rect, onTouch and getMat; each resets it first, so a
	 * returned matrix is valid only until the next of these calls.
	 */
	Matrix matrix;
	float pre_diss = 0;
	ColorFilter fg_color_filter, bg_color_filter;
	/**
	 * Rectangle at the origin with back_bm's size, mapped by rescale_rect to find the scaled
	 * on-screen area.
	 */
	RectF init_rect;
	Paint paint, rect_paint;
	/**
	 * Uniform scale about the center, applied only when drawing and hit-testing; the RectF bounds
	 * themselves stay unscaled.
	 */
	float scale;
	GestureDetector mGestureDetector;
	IOnClick iClick;
	int touch_padding = 10;
	Matrix reverse_mat;
	float[] pts = new float[2];
	float[] pts_reverse = new float[2];
	/**
	 * Hit area in screen coordinates, scaled but not rotated, so onTouch un-rotates the touch
	 * before testing it.
	 */
	RectF touch_rect = new RectF();
	float[] sp_pts = new float[4];
	int sp_rect_padding = 0;
	boolean is_has_item = true;
	boolean is_viable = true;
	boolean is_show_bound_rect = true;
	boolean is_enable = true;
	/**
	 * Candidate handle top-left positions, one per corner: bottom-right, top-right, top-left,
	 * bottom-left.
	 */
	Point[] pts_sp;
	/**
	 * Layer indices handed to LayerManager: z1 for the foreground bitmap, z2 for the background
	 * and outline, z3 for the handle bitmap.
	 */
	int z1, z2, z3;
	String name;
	/**
	 * Angle of each handle position taken at construction, the baseline that handle drags measure
	 * rotation against.
	 */
	float[] init_degree;
	float[] tmp_pts = new float[8];
	/**
	 * Axis-aligned box around the rotated, scaled corners, as of the last draw_rect_bound.
	 */
	RectF whole_bound = new RectF();
	int rotation;
	float init_width, init_height;
	public String color_name;
	/**
	 * downx/downy hold the finger's offset from left/top at touch-down, so a drag keeps the grab
	 * point; down_diff_x/y hold its offset from the handle center.
	 */
	float down_diff_x, down_diff_y, downx, downy, only_downx, only_downy;
	boolean is_touch_disable = false;
	float[] spts = new float[4];

	int remove_moved_count;
	RectF rect_sp_bound;
	int mid_width = 400;
	int mid_height = 240;

	/**
	 * Returns a new array on each call, unlike getCenter.
	 */
	public float[] getPostion() {
		return new float[] { left, top };
	}

	/**
	 * Center of the unscaled bounds; rotation and scale pivot here, so it is also the visual
	 * center.
	 */
	public float[] getCenter() {
		centerPts[0] = left + (right - left) * 0.5f;
		centerPts[1] = top + (bottom - top) * 0.5f;
		return centerPts;
	}

	long me_hash_code;

	public interface IOnClick {
		public void onResult_one_click();

		public void onResult_double_click();
	}

	/**
	 * Places the bounds at (x, y) with back_bm's size, so back_bm must be non-null; the foreground
	 * bitmap is drawn from the same origin.
	 */
	public YImageObject(int x, int y, Bitmap bitmap, String name, int type,
			Context context, Bitmap back_bm, int z1, int z2, int z3,
			int touch_index, int touch_padding) {

		// rect_min_size already holds 50 from its field initializer, which runs before this body.
		// A narrower background lowers it to width - 5, so scale 1 still passes the handle's size
		// check; for a width of 40 the minimum becomes 35 and any scale above 0.875 is accepted.
		if (rect_min_size > back_bm.getWidth()) {
			rect_min_size = back_bm.getWidth() - 5;
		}
		MLog.d("min_size", "==" + rect_min_size);
		this.pts_sp = new Point[4];
		for (int ii = 0; ii < 4; ii++) {
			this.pts_sp[ii] = new Point();
		}
		rect_sp_bound = new RectF(0, 0, App.s_width, App.s_height);
		this.init_degree = new float[4];
		this.z1 = z1;
		this.z2 = z2;
		this.z3 = z3;
		this.back_bm = back_bm;
		this.context = context;
		this.type = type;
		this.name = name;
		// init paint
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		this.bitmap = bitmap;
		matrix = new Matrix();
		reverse_mat = new Matrix();
		this.set(x, y, back_bm.getWidth() + x, back_bm.getHeight() + y);
		MLog.d("set", "=1");
		this.init_rect = new RectF(0, 0, back_bm.getWidth(), back_bm.getHeight());
		this.rect_paint = new Paint();
		this.rect_paint.setAntiAlias(true);
		this.rect_paint.setFilterBitmap(true);
		this.rect_paint.setColor(0xff0000ff);
		this.rect_paint.setStyle(Paint.Style.STROKE);
		this.scale = 1.0f;
		// Must come after set(), matrix, pts_sp, init_degree and context, because the ScalePoint
		// constructor reads all of them through reposition, init_degree and get_length.
		sp = new ScalePoint(this);
		this.init_width = this.width();
		this.init_height = this.height();
		this.mGestureDetector = new GestureDetector(context,
				new SimpleGestureListener(context));
		this.touch_padding = touch_padding;

		// Insets the left, top and right edges only; the bottom edge keeps the full height.
		touch_rect.left = this.left + touch_padding;
		touch_rect.right = this.right - touch_padding;
		touch_rect.top = this.top + touch_padding;
		touch_rect.bottom = this.bottom - 0;

		this.touch_index = touch_index;
		// Names matched case-insensitively: hair takes both app-wide hair filters, body only the
		// background filter.
		if (name.equalsIgnoreCase("hair")) {
			App app = (App) context.getApplicationContext();
			set_bg_color_filter(app.filter_hair, app.filter_name_hair);
			set_fg_color_filter(app.filter_hair, app.filter_name_hair);
		} else if (name.equalsIgnoreCase("body")) {
			App app = (App) context.getApplicationContext();
			set_bg_color_filter(app.filter_body, app.filter_name_body);
		}

		// The object's identity, kept as App.tid while it owns the gesture and compared with the
		// tid_invation fields; RectF.hashCode() follows the bounds, so it cannot serve.
		me_hash_code = System.identityHashCode(this);
	}

	/**
	 * Translates init_rect to left/top, scales about the center, then insets by the scaled
	 * padding. For a 200x100 background at (50,50), scale 0.5 and padding 10, the mapped rect is
	 * (100,75)-(200,125) and touch_rect becomes (105,80,195,125).
	 */
	public void rescale_rect() {
		matrix.reset();
		matrix.postTranslate(left, top);
		matrix.postScale(scale, scale, left + width() * 0.5f, top + height()
				* 0.5f);
		spts[0] = init_rect.left;
		spts[1] = init_rect.top;
		spts[2] = init_rect.right;
		spts[3] = init_rect.bottom;
		matrix.mapPoints(spts, spts);
		float padding = scale * touch_padding;
		touch_rect.set(spts[0] + padding, spts[1] + padding,
				spts[2] - padding, spts[3] - 0.0f);
	}

	public float get_length(float px, float py) {
		float[] cc = getCenter();
		float len = (float) Math.sqrt((cc[0] - px) * (cc[0] - px) + (cc[1] - py)
				* (cc[1] - py));
		return len;
	}

	/**
	 * Returns true when the event is consumed.
	 */
	public boolean onTouch(MotionEvent event) {
		MLog.d("t1", "==" + name);
		MLog.d("cut", "8==");
		if (is_touch_disable) {
			return false;
		}
		try {
			float evx = event.getX();
			float evy = event.getY();
			// judging ScalePoint, if present
			if (is_enable && is_focus && sp.checkSPTouch(event)) {
				return true;
			} else if (CardImageView.sp_touch != null
					&& CardImageView.sp_touch.contains(evx, evy)) {
				return false;
			}

			// Rotation only, about touch_rect's center, because touch_rect already includes the
			// scale.
			matrix.reset();
			matrix.postRotate(rotation, touch_rect.left
					+ (touch_rect.right - touch_rect.left) * 0.5f,
					touch_rect.top + (touch_rect.bottom - touch_rect.top)
							* 0.5f);
			reverse_mat.reset();
			matrix.invert(reverse_mat);
			pts_reverse[0] = evx;
			pts_reverse[1] = evy;
			reverse_mat.mapPoints(pts_reverse, pts_reverse);
			MLog.d("trect", "1==" + touch_rect.contains(pts_reverse[0], pts_reverse[1]));
			MLog.d("trect", "2==" + (App.tid == hashCode()));
			MLog.d("trect", "3=" + pts_reverse[0] + ":" + pts_reverse[1]);
			MLog.d("trect", "4=" + (App.tid == -1));
			// tid!=-1--> 현재 선택된것이 아닌 다른 Item을 선택함 (이면 false 리턴)
			MLog.d("apptid", "2==" + App.tid);
			// App.tid acts as a touch lock. It holds me_hash_code of the object that owns the
			// gesture, and -1 means no object owns it. Another object may claim the lock only when
			// it is free and the touch falls inside its own touch_rect.
			if (App.tid == me_hash_code) {
				// ok
			} else if (App.tid == -1
					&& touch_rect.contains(pts_reverse[0], pts_reverse[1])) {
				// ok
			} else {
				return false;
			}

			// Fed every event that passes the lock, even when the item is disabled, so tap
			// callbacks still fire.
			mGestureDetector.onTouchEvent(event);
			if (is_enable) {
				switch (event.getAction()) {
				// Claims the lock, records the grab offset, hides the rectangles of all text views
				// and makes this the only focused item.
				case MotionEvent.ACTION_DOWN:
					remove_moved_count = 0;
					downx = event.getX() - left;
					downy = event.getY() - top;
					App.tid = (int) me_hash_code;
					MLog.d("apptid", "1==" + App.tid);
					only_downx = event.getX();
					only_downy = event.getY();
					// onlyone touch...
					if (App.vt_text != null) {
						for (YTextView yt : App.vt_text) {
							yt.is_show_rect = false;
							yt.invalidate();
						}
					}
					set_only_focus();
					MLog.d("down", "down==" + event.getDownTime());
					break;
				// Releases the lock, so the next touch-down may be claimed by any item.
				case MotionEvent.ACTION_UP:
					App.tid = -1;
					pre_diss = 0;
					remove_moved_count = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					MLog.d("cut", "9==");
					MLog.d("mm",
							"=="
									+ (event.getEventTime() - event
											.getDownTime()));
					// Each move recomputes the position from the original grab offset, not from
					// the previous move.
					setPostion(event.getX(), event.getY());
					MLog.d("down", "move==" + event.getDownTime());
					break;
				default:
					break;
				}
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Drops references to bitmaps, paints, matrices and buffers, leaving the object unfit for
	 * further drawing or touch handling.
	 */
	public void remove_obj() {
		this.bitmap = null;
		this.matrix = null;
		paint = null;
		init_rect = null;
		rect_paint = null;
		centerPts = null;
		reverse_mat = null;
		sp.remove_obj();
		context = null;
		back_bm = null;
		mGestureDetector = null;
		iClick = null;
		bg_color_filter = null;
		fg_color_filter = null;
		pts = null;
		pts_reverse = null;
		touch_rect = null;
		sp_pts = null;
	}

	/**
	 * Adds to the current rotation in whole degrees.
	 */
	public void rotation(int add_degree) {
		this.rotation += add_degree;
	}

	public void setIOnClick(IOnClick listener) {
		iClick = listener;
	}

	int touch_index;
	float rect_min_size = 50;

	public boolean get_is_enable() {
		return is_enable;
	}

	/**
	 * Moves the object to the touch position while it stays within the bound rect.
	 */
	public void setPostion(float evx, float evy) {
		try {

			float offx = evx - downx;
			float offy = evy - downy;
			float calc_x = offx - left;
			float calc_y = offy - top;
			MLog.d("curr", "x=" + calc_x);
			MLog.d("curr", "y=" + calc_y);
			float new_x;
			if (CardImageView.bound_rect.left > whole_bound.width()) {
				if (whole_bound.width() + 30 < whole_bound.right + calc_x
						&& (700 - whole_bound.width()) > calc_x
								+ whole_bound.left) {
					new_x = evx - downx;
				} else {
					new_x = left;
				}
			} else {
				if (CardImageView.bound_rect.left < whole_bound.right + calc_x
						&& CardImageView.bound_rect.right > calc_x
								+ whole_bound.left) {
					new_x = evx - downx;
				} else {
					new_x = left;
				}
			}

			// The vertical axis is checked on its own, so a diagonal drag blocked on one axis
			// still moves along the other.
			float new_y;
			if (CardImageView.bound_rect.top > whole_bound.height()) {
				if (whole_bound.height() < whole_bound.bottom + calc_y
						&& (430 - whole_bound.height()) > calc_y
								+ whole_bound.top) {
					new_y = evy - downy;
				} else {
					new_y = top;
				}
			} else {
				if (CardImageView.bound_rect.top < whole_bound.bottom + calc_y
						&& CardImageView.bound_rect.bottom > calc_y
								+ whole_bound.top) {
					new_y = evy - downy;
				} else {
					new_y = top;
				}
			}

			set(new_x, new_y, new_x + width(), new_y + height());
			rescale_rect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Arguments go to atan2 as (dx, dy) from the point toward the center, so a point directly
	 * above the center gives 0 and one directly to its left gives about 90 degrees.
	 */
	public float getDegree(float x, float y) {
		float[] center_pts = getCenter();
		return (float) (Math.atan2(center_pts[0] - x, center_pts[1] - y) * 180.0 / 3.14);
	}

	public void set_sp_padding(float ssp) {
		MLog.d("pad", "1==" + sp_rect_padding);
	}

	/**
	 * Rotates and then scales about the center, reusing the shared matrix.
	 */
	public Matrix getMat() {
		matrix.reset();
		matrix.postRotate(rotation, left + width() * 0.5f, top + height() * 0.5f);
		matrix.postScale(scale, scale, left + width() * 0.5f, top
				+ height() * 0.5f);
		return matrix;
	}

	/**
	 * Circle ScalePoint
	 * 
	 */
	class ScalePoint extends RectF {
		Paint paint;
		PointF center;
		Paint red;
		Path path;
		Bitmap bm;
		YImageObject yi;
		int w = 100, h = 100;
		float pre_degree = -1;
		/**
		 * Distance from the owner's center to the handle's center at construction, while the
		 * owner's scale is still 1.
		 */
		float init_length;

		public ScalePoint(YImageObject yi) {
			bm = MCBitmapFactory.decodeResource(context.getResources(),
					R.drawable.app_icon);
			w = bm.getWidth();
			h = bm.getHeight();
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xff0000ff);
			paint.setStyle(Paint.Style.FILL);
			this.yi = yi;
			center = new PointF();
			red = new Paint();
			red.setAntiAlias(true);
			red.setFilterBitmap(true);
			red.setColor(0xffff0000);
			path = new Path();
			reposition();
			init_degree();
			init_length = get_length(left + this.width() * 0.5f, top
					+ this.height() * 0.5f);
		}

		public void remove_obj() {
			paint = null;
			center = null;
			red = null;
			bm = null;
		}

		/**
		 * Puts the handle at the bottom-right when the item's top is in the upper half of the
		 * screen, otherwise at the top-right.
		 */
		public void chage_point_position() {
			if (yi.top < App.s_height * 0.5f) {
				type = 1;
			} else {
				type = 2;
			}
			MLog.d("typeaa", "=" + top);
			MLog.d("typeaa", "=" + type);
		}

		/**
		 * init degree
		 */
		public void init_degree() {
			// Adding half the handle size to each pts_sp entry gives back the mapped corner the
			// angle is measured from.
			for (int ii = 0; ii < 4; ii++) {
				init_degree[ii] = getDegree(pts_sp[ii].x + width() * 0.5f,
						pts_sp[ii].y + height() * 0.5f);
			}
		}

		/**
		 * For each corner, builds a handle-sized rect ending at that corner, maps it through the
		 * owner's matrix and keeps only the mapped end point minus half the handle size. Each
		 * handle is thus centered on the rotated, scaled corner.
		 */
		private void reposition() {
			float l1 = yi.right - w + sp_rect_padding;
			float t1 = yi.bottom - h + sp_rect_padding;
			float r1 = yi.right + sp_rect_padding;
			float b1 = yi.bottom + sp_rect_padding;
			sp_pts[0] = l1;
			sp_pts[1] = t1;
			sp_pts[2] = r1;
			sp_pts[3] = b1;
			yi.getMat().mapPoints(sp_pts, sp_pts);
			pts_sp[0].x = (int) (sp_pts[2] - w + w * 0.5f);
			pts_sp[0].y = (int) (sp_pts[3] - h + h * 0.5f);
			MLog.d("set", "=4");

			l1 = yi.right - w + sp_rect_padding;
			t1 = yi.top - h + sp_rect_padding;
			r1 = yi.right + sp_rect_padding;
			b1 = yi.top + sp_rect_padding;
			sp_pts[0] = l1;
			sp_pts[1] = t1;
			sp_pts[2] = r1;
			sp_pts[3] = b1;
			yi.getMat().mapPoints(sp_pts, sp_pts);
			pts_sp[1].x = (int) (sp_pts[2] - w + w * 0.5f);
			pts_sp[1].y = (int) (sp_pts[3] - h + h * 0.5f);
			MLog.d("set", "=4");

			l1 = yi.left - w - sp_rect_padding;
			t1 = yi.top - h - sp_rect_padding;
			r1 = yi.left - sp_rect_padding;
			b1 = yi.top - sp_rect_padding;

			sp_pts[0] = l1;
			sp_pts[1] = t1;
			sp_pts[2] = r1;
			sp_pts[3] = b1;
			yi.getMat().mapPoints(sp_pts, sp_pts);
			pts_sp[2].x = (int) (sp_pts[2] - w + w * 0.5f);
			pts_sp[2].y = (int) (sp_pts[3] - h + h * 0.5f);
			MLog.d("set", "=4");

			l1 = yi.left - w - sp_rect_padding;
			t1 = yi.bottom - h - sp_rect_padding;
			r1 = yi.left - sp_rect_padding;
			b1 = yi.bottom - sp_rect_padding;
			sp_pts[0] = l1;
			sp_pts[1] = t1;
			sp_pts[2] = r1;
			sp_pts[3] = b1;
			yi.getMat().mapPoints(sp_pts, sp_pts);
			pts_sp[3].x = (int) (sp_pts[2] - w + w * 0.5f);
			pts_sp[3].y = (int) (sp_pts[3] - h + h * 0.5f);
			MLog.d("set", "=4");

			// A type outside 1 to 4 leaves the handle bounds as they were.
			switch (type) {
			case 1:
				this.set(pts_sp[0].x, pts_sp[0].y, pts_sp[0].x + w, pts_sp[0].y
						+ h);
				break;
			case 2:
				this.set(pts_sp[1].x, pts_sp[1].y, pts_sp[1].x + w, pts_sp[1].y
						+ h);
				break;
			case 3:
				this.set(pts_sp[2].x, pts_sp[2].y, pts_sp[2].x + w, pts_sp[2].y
						+ h);
				break;
			case 4:
				this.set(pts_sp[3].x, pts_sp[3].y, pts_sp[3].x + w, pts_sp[3].y
						+ h);
				break;
			default:
				break;
			}
			MLog.d("pad", "==" + sp_rect_padding);
		}

		/**
		 * Claims App.tid with the handle's own id when the lock is free and the touch is inside
		 * the handle. It returns true for every event it accepts.
		 */
		public boolean checkSPTouch(MotionEvent event) {
			if (!(App.tid == System.identityHashCode(this) || App.tid == -1
					&& this.contains(event.getX(), event.getY()))) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				App.tid = System.identityHashCode(this);
				float cx = this.left + bm.getWidth() * 0.5f;
				float cy = this.top + bm.getHeight() * 0.5f;
				down_diff_x = event.getX() - cx;
				down_diff_y = event.getY() - cy;
				break;
			case MotionEvent.ACTION_UP:
				App.tid = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Finger position minus the down offset gives where the handle center is dragged
				// to.
				float degree = getDegree(event.getX()
						- down_diff_x, event.getY() - down_diff_y);
				// Rotation is the corner's starting angle minus the current angle; with a start of
				// 45 and a current angle of 30 the item is rotated 15 degrees.
				degree = init_degree[type - 1] - degree;
				yi.rotation = (int) degree;
				MLog.d("da", "==" + degree);
				// get current length
				float length = get_length(event.getX() - down_diff_x,
						event.getY() - down_diff_y);
				// Scale is measured against the handle distance taken at construction. For
				// example, with init_length 100 and a drag to distance 150, the scale is 1.5.
				float scale = length / init_length;
				float min_size = yi.width() * scale;
				MLog.d("min_size", "2==" + min_size);
				// A scale is applied only when the resulting width stays above rect_min_size; for
				// a width of 200 and a minimum of 50, any scale above 0.25 passes.
				if (min_size > rect_min_size) {
					yi.scale = scale;
					MLog.d("set", "=3");
					yi.rescale_rect();
				}
				break;
			}
			return true;
		}

		/**
		 * Repositions on every frame so the handle follows the item, then publishes itself as
		 * CardImageView.sp_touch for onTouch's check.
		 */
		public void onDraw(LayerManager c) {
			reposition();
			center.x = 0;
			center.y = 0;

			c.drawRect(this, paint);
			c.drawBitmap(bm, this.left, this.top, rotation, this.left
					+ this.width() * 0.5f, this.top + this.height() * 0.5f,
					1.0f, 1.0f, this.left + this.width() * 0.5f, this.top
							+ this.height() * 0.5f, paint, z3, null, 1);
			c.drawCircle(this.left + this.width() * 0.5f, this.top
					+ this.height() * 0.5f, 10, red);
			float[] pt = getCenter();
			c.drawCircle(pt[0], pt[1], 10, red);
			CardImageView.sp_touch = this;
		}
	}

	/**
	 * A null prefix makes startsWith throw; the exception is caught and the result is false.
	 */
	private boolean get_is_invataton(boolean is_invitaton, String currintf) {
		try {
			MLog.d("body", "=" + currintf);
			return name.startsWith(currintf) && is_invitaton;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Applies only to the focused item or to an invitation match; hair takes both filters, body
	 * only the background, and other names are ignored.
	 */
	public void chage_bg_color(String filter_line, boolean is_invitaton, String currintf, ColorFilter bg_cf) {
		if (is_focus || get_is_invataton(is_invitaton, currintf)) {
			MLog.d("name", "color = " + name);
			if (name.startsWith("hair")) {
				set_bg_color_filter(bg_cf, filter_line);
				set_fg_color_filter(bg_cf, filter_line);
			} else if (name.startsWith("body")) {
				set_bg_color_filter(bg_cf, filter_line);
			}
		}
	}

	/**
	 * Maps the four corners through getMat, draws the outline when enabled, and updates
	 * whole_bound even when the outline is hidden.
	 */
	private void draw_rect_bound(LayerManager c) {
		tmp_pts[0] = left;
		tmp_pts[1] = top;
		tmp_pts[2] = right;
		tmp_pts[3] = top;

		tmp_pts[4] = right;
		tmp_pts[5] = bottom;

		tmp_pts[6] = left;
		tmp_pts[7] = bottom;

		getMat().mapPoints(tmp_pts, tmp_pts);

		MLog.d("showr1", "==" + is_show_bound_rect);
		if(is_show_bound_rect){
			MLog.d("showr", "xx==" + tmp_pts[0]);
			c.drawLine(tmp_pts[0], tmp_pts[1], tmp_pts[2], tmp_pts[3], tmp_pts[4], tmp_pts[5], tmp_pts[6], tmp_pts[7], z2);
		}

		// axis-aligned bounds of the mapped corners
		float min_y, min_x, max_y, max_x;
		// The seeds lie beyond any screen coordinate, so the first corner always replaces them.
		min_y = tmp_pts[1] < 2147483646 ? tmp_pts[1] : 2147483646;
		min_y = tmp_pts[3] < min_y ? tmp_pts[3] : min_y;
		min_y = tmp_pts[5] < min_y ? tmp_pts[5] : min_y;
		min_y = tmp_pts[7] < min_y ? tmp_pts[7] : min_y;

		max_y = tmp_pts[1] > -2147483647 ? tmp_pts[1] : -2147483647;
		max_y = tmp_pts[3] > max_y ? tmp_pts[3] : max_y;
		max_y = tmp_pts[5] > max_y ? tmp_pts[5] : max_y;
		max_y = tmp_pts[7] > max_y ? tmp_pts[7] : max_y;

		min_x = tmp_pts[0] < 2147483646 ? tmp_pts[0] : 2147483646;
		min_x = tmp_pts[2] < min_x ? tmp_pts[2] : min_x;
		min_x = tmp_pts[4] < min_x ? tmp_pts[4] : min_x;
		min_x = tmp_pts[6] < min_x ? tmp_pts[6] : min_x;

		max_x = tmp_pts[0] > -2147483647 ? tmp_pts[0] : -2147483647;
		max_x = tmp_pts[2] > max_x ? tmp_pts[2] : max_x;
		max_x = tmp_pts[4] > max_x ? tmp_pts[4] : max_x;
		max_x = tmp_pts[6] > max_x ? tmp_pts[6] : max_x;

		MLog.d("hrect", "t:" + min_y + "b:" + max_y + "l:" + min_x + "r:" + max_x);
		whole_bound.top = min_y;
		whole_bound.bottom = max_y;
		whole_bound.left = min_x;
		whole_bound.right = max_x;
	}

	/**
	 * The two bitmaps share an origin, rotation and pivot, so they stay aligned at any scale.
	 */
	public void draw(LayerManager c) {
		if (!is_viable) {
			return;
		}
		MLog.d("draw", "==" + name);
		int drawing_mode = 0;
		if (back_bm != null) {
			MLog.d("bi", "1");
			c.drawBitmap(back_bm, left, top, rotation, (left + width() * 0.5f),
					(top + height() * 0.5f), scale, scale,
					(left + width() * 0.5f), (top + height() * 0.5f), paint, z2, bg_color_filter, drawing_mode);
		}
		if (bitmap != null) {
			MLog.d("bi", "2");
			c.drawBitmap(bitmap, left, top, rotation, (left + width() * 0.5f),
					(top + height() * 0.5f), scale, scale,
					(left + width() * 0.5f), (top + height() * 0.5f), paint, z1, fg_color_filter, drawing_mode);
		}

		c.drawRect(this, rect_paint, 19);

		if (is_focus && is_enable) {
			sp.onDraw(c);
			this.draw_rect_bound(c);
			// The handle's corner is re-chosen only while this item holds the gesture lock.
			if (me_hash_code == App.tid) {
				chage_sp_position();
			}
		}

		// 초대장 화면에서 더블클릭한 아이템의 rect 영역 표시.
		if (is_invitaton_body_color_mode
				&& App.tid_invation_double == me_hash_code) {
			draw_rect_bound(c);
		}
	}

	/**
	 * When the handle's top-left lies outside sp_bound_rect, picks the first corner, in index
	 * order, whose position is strictly inside and stores it as type (index + 1). If none is
	 * inside, type is unchanged; the new corner takes effect on the next reposition.
	 */
	private void chage_sp_position() {
		if (CardImageView.sp_bound_rect != null) {
			if (sp.top < CardImageView.sp_bound_rect.top
					|| sp.top > CardImageView.sp_bound_rect.bottom
					|| sp.left < CardImageView.sp_bound_rect.left
					|| sp.left > CardImageView.sp_bound_rect.right) {
				for (int ii = 0; ii < 4; ii++) {
					if (pts_sp[ii].y > CardImageView.sp_bound_rect.top
							&& pts_sp[ii].y < CardImageView.sp_bound_rect.bottom
							&& pts_sp[ii].x > CardImageView.sp_bound_rect.left
							&& pts_sp[ii].x < CardImageView.sp_bound_rect.right) {
						type = ii + 1;
						MLog.d("type", "==" + type);
						break;
					}
				}
			}
		}
	}

	class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		Context mContext;

		public SimpleGestureListener(Context context) {
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Marks both invitation ids with this item when a listener is set, without calling any
		 * callback.
		 */
		public boolean onDoubleTap(MotionEvent event) {
			if (event.getEventTime() - event.getDownTime() < 150) {
				if (iClick != null) {
					MLog.d("down", "onDoubleTap==" + (event.getDownTime() - event.getEventTime()));
					App.tid_invation = me_hash_code;
					App.tid_invation_double = me_hash_code;
				}
			}
			return super.onDoubleTap(event);
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			MLog.d("touch", "onFling");
			return false;
		}

		public void onLongPress(MotionEvent e) {
			MLog.d("touch", "onLongPress");
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			MLog.d("touch", "onScroll");
			return false;
		}

		public void onShowPress(MotionEvent e) {
			MLog.d("touch", "onShowPress");
		}

		/**
		 * Counts as a tap when the press lasts under 150 ms, a listener is set, and the touch lies
		 * inside CardImageView.rect_click_touch_possible when that is non-null.
		 */
		public boolean onSingleTapUp(MotionEvent event) {
			MLog.d("tt", "event=" + name);
			long event_time = event.getEventTime();
			long down_time = event.getDownTime();
			MLog.d("onSingleTapUp", "==" + (event_time - down_time));
			if (event_time - down_time < 150) {
				if (iClick != null) {
					MLog.d("www", "=" + (CardImageView.rect_click_touch_possible == null));
					MLog.d("clear", "x==" + (int) event.getX());
					MLog.d("clear", "y==" + (int) event.getY());
					if (CardImageView.rect_click_touch_possible == null
							|| (CardImageView.rect_click_touch_possible != null && CardImageView.rect_click_touch_possible
									.contains((int) event.getX(),
											(int) event.getY()))) {

						long time_diff = SystemClock.uptimeMillis()
								- event.getEventTime();
						MLog.d("timeee", "==" + time_diff);
						MLog.d("tt", "=" + name + ":");
						// tid_invation is set before the callbacks, which run one-click first and
						// then double-click; tid_invation_double is set after them.
						App.tid_invation = me_hash_code;
						iClick.onResult_one_click();
						iClick.onResult_double_click();
						App.tid_invation_double = me_hash_code;
					}
				}
			}
			return false;
		}
	}

	public int getRotation() {
		return this.rotation;
	}

	public void set_rotation(int rotation) {
		this.rotation = rotation;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Keeps the size but does not call rescale_rect, so touch_rect keeps its previous place.
	 */
	public void set_position(int x, int y) {
		this.set(x, y, x + this.width(), y + this.height());
	}

	public String getName() {
		return name;
	}

	/**
	 * Refreshes touch_rect so hit testing matches the new scale.
	 */
	public void set_scale(float scale) {
		this.scale = scale;
		rescale_rect();
	}

	public boolean get_is_focus() {
		return is_focus;
	}

	/**
	 * Clears CardImageView.sp_touch until the next focused draw sets it again, so a handle that is
	 * no longer drawn does not block touches.
	 */
	public void set_is_focus(boolean is_focus) {
		this.is_focus = is_focus;
		CardImageView.sp_touch = null;
	}

	/**
	 * Unfocuses every item in CardImageView.svts, this one included, then focuses this one and
	 * hides the text panel.
	 */
	public void set_only_focus() {
		if (CardImageView.svts != null) {
			for (YImageObject obj : CardImageView.svts) {
				obj.set_is_focus(false);
			}
		}
		is_focus = true;
		MLog.d("fo", "55==");
		if (null != TextPanel.panel) {
			MLog.d("phide", "1");
			TextPanel.panel.setShow(false);
		}
	}

	/**
	 * Both filter setters write color_name, so the last call decides it.
	 */
	public void set_fg_color_filter(ColorFilter filter, String name) {
		this.fg_color_filter = filter;
		this.color_name = name;
	}

	public void set_bg_color_filter(ColorFilter filter, String name) {
		this.bg_color_filter = filter;
		this.color_name = name;
	}

	boolean is_invitaton_body_color_mode = false;

	public void is_invitaton_body_color_mode(
			boolean is_invitaton_body_color_mode) {
		this.is_invitaton_body_color_mode = is_invitaton_body_color_mode;
	}

	public void set_is_enable(boolean is_enable) {
		this.is_enable = is_enable;
	}

	public void set_is_has_item(boolean b) {
		this.is_has_item = b;
	}

	public boolean get_is_has_item() {
		return is_has_item;
	}

	public boolean get_is_touch_disable() {
		return this.is_touch_disable;
	}

	public void set_is_touch_disable(boolean is_touch_disable) {
		this.is_touch_disable = is_touch_disable;
	}

	/**
	 * Returns the live field, which later draws overwrite.
	 */
	public RectF get_whole_bound() {
		return whole_bound;
	}

	public void set_viable(boolean b) {
		this.is_viable = b;
	}

	public void set_is_show_bound_rect(boolean b) {
		this.is_show_bound_rect = b;
	}
	
	/**
	 * Changes only the background filter; a null prefix is skipped.
	 */
	public void chage_bg_color_refresh(String filter, String c_currintf, ColorFilter bg_colorfilter) {
		MLog.d("refresh", "1==" + name);
		MLog.d("refresh", "2==" + c_currintf);
		if (c_currintf != null && name.startsWith(c_currintf)) {
			MLog.d("refresh", "3==" + filter);
			set_bg_color_filter(bg_colorfilter, filter);
		}
	}
}
