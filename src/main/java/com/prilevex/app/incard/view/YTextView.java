/*
 * Makes an on-screen text label that the user selects and drags by moving a tagged ancestor
 * layout. A touch first goes through a GestureDetector, whose onDown marks this view as the only
 * selected one among the views registered in App.vt_text. The raw action then moves that ancestor
 * by changing its margins, limited by touch_bound_rect. The style setters, the outline drawn in
 * onDraw and the prefixed text in setText/getText all hang off the shared is_show_rect selection
 * flag and the TextPanel singleton.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.util.font.FontModel;

public class YTextView extends TextView {

	int cnt;
	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Touch point at ACTION_DOWN in this view's own coordinates; ACTION_UP resets both to 0, and
	 * ACTION_MOVE measures the drag as the offset from it.
	 */
	int downx, downy;
	RectF rect = new RectF();
	Paint paint = new Paint();

	/**
	 * Size of the layout being moved, taken at ACTION_DOWN; the bound checks subtract it so that
	 * the layout's far edge stays inside the bound.
	 */
	int parent_width, parent_height;
	RelativeLayout parent;
	/**
	 * When non-null, this is moved instead of the ancestor found by get_move_parent.
	 */
	RelativeLayout move_layout;
	boolean is_started;
	GestureDetector mGestureDetector;

	public YTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.argb(255, 135, 84, 58));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		mGestureDetector = new GestureDetector(context,
				new SimpleGestureListener(context));
		me = this;
		// The default bound is the whole logical screen, App.s_width by App.s_height, so
		// App.onCreate must have run first.
		touch_bound_rect = new RectF(0, 0, App.s_width, App.s_height);
	}

	public void set_rect_bound(RectF r) {
		touch_bound_rect = r;
	}

	/**
	 * Acts only while this view is selected; size must be a decimal integer string, e.g. "18" sets
	 * 18dip, and any other string makes parseInt throw NumberFormatException.
	 */
	public void chage_text_size(String size) {
		if (is_show_rect) {
			int dip = Integer.parseInt(size);
			MLog.d("name1", "3=" + dip);
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
		}
	}

	/**
	 * Strict test against the bound with the parent's width taken off the right edge, e.g. bound
	 * 0..450 and parent_width 200 accept 0 < pos_x < 250, so x=130 passes and x=250 fails.
	 */
	public boolean check_bound_x(RelativeLayout rs, int pos_x, int pos_y) {
		if (pos_x > touch_bound_rect.left && pos_x < touch_bound_rect.right

		- parent_width) {
			MLog.d("mx", "height==true");
			return true;
		} else {
			MLog.d("mx", "height==false");
			return false;
		}

	}

	/**
	 * Same strict test on the vertical axis, with parent_height taken off the bottom edge; pos_x
	 * is not used.
	 */
	public boolean check_bound_y(RelativeLayout rs, int pos_x, int pos_y) {
		if (pos_y > touch_bound_rect.top && pos_y < touch_bound_rect.bottom

		- parent_height) {
			MLog.d("mx", "height==true");
			return true;
		} else {
			MLog.d("mx", "height==false");
			return false;
		}

	}

	String key_type;

	/**
	 * The name is stored in color_name even when it matches none of the ten names, and in that
	 * case the text colour stays unchanged.
	 */
	public void chage_text_color(String name) {
		if (is_show_rect) {
			color_name = name;
			if (name.equalsIgnoreCase("black")) {
				this.setTextColor(Color.BLACK);
			}
			if (name.equalsIgnoreCase("blue")) {
				this.setTextColor(Color.BLUE);
			}
			if (name.equalsIgnoreCase("brown")) {
				this.setTextColor(Color.rgb(120, 71, 17));
			}
			if (name.equalsIgnoreCase("gray")) {
				this.setTextColor(Color.GRAY);
			}
			if (name.equalsIgnoreCase("green")) {
				this.setTextColor(Color.GREEN);
			}
			if (name.equalsIgnoreCase("orange")) {
				this.setTextColor(Color.rgb(242, 146, 9));
			}
			if (name.equalsIgnoreCase("pink")) {
				this.setTextColor(Color.rgb(230, 123, 178));
			}
			if (name.equalsIgnoreCase("red")) {
				this.setTextColor(Color.RED);
			}
			if (name.equalsIgnoreCase("violet")) {
				this.setTextColor(Color.rgb(143, 18, 195));
			}

			if (name.equalsIgnoreCase("white")) {
				this.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Every font whose name matches is loaded from its file, so with duplicate names the last
	 * match wins; with no match, nothing changes.
	 */
	public void chage_text_type(String name) {
		if (is_show_rect) {
			for (FontModel fm : App.fonts) {
				if (fm.fontName.equalsIgnoreCase(name)) {
					Typeface tf = Typeface.createFromFile(fm.filePath);
					this.setTypeface(tf);
					font_name = name;
				}
			}

		}
	}

	String font_name;
	String text_type;
	ColorStateList init_color;
	YTextView me;
	String color_name;

	/**
	 * 각속성들
	 */
	String label, edit_line, pre_text, defaultWidth, max_length;

	public String get_key_type() {
		return key_type;
	}

	public CharSequence get_label() {
		return label;
	}

	public String get_edit_line() {
		return edit_line;
	}

	public String get_max_length() {
		MLog.d("max", "2==" + max_length);
		return max_length;
	}

	public String get_string_pre() {
		return pre_text;
	}

	public String get_defaultWidth() {
		return defaultWidth;
	}

	public String getType() {
		return text_type;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The prefix is added only to non-empty text, so clearing the view leaves it empty, e.g.
		// pre_text "Tel: " and "123" shows "Tel: 123".
		if (pre_text != null) {
			if (text.length() > 0) {
				text = pre_text + "" + text;
				MLog.d("set", "set==" + pre_text);
			}

		}

		super.setText(text, type);
	}

	@Override
	public CharSequence getText() {

		MLog.d("set", "get==");
		// Strips the first occurrence of the prefix that setText added, so "Tel: 123" reads back
		// as "123".
		if (super.length() > 0 && pre_text != null) {
			String shown = (String) super.getText();

			// The prefix is quoted, as replaceFirst reads a regular expression.
			return shown.replaceFirst(java.util.regex.Pattern.quote(pre_text), "");
		}
		return super.getText();
	}

	RectF touch_bound_rect;
	/**
	 * Selection flag: onDown clears it on every registered view and sets it on the touched one,
	 * and it gates the style setters and the outline.
	 */
	public boolean is_show_rect;

	public void doEditor() {
		if (is_show_rect) {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {

			// The rectangle is inset by 1px on every side so the 1px stroke stays inside the view,
			// with corners of radius 5.
			if (is_show_rect) {
				rect.left = 1;
				rect.top = 1;
				rect.right = getWidth() - 1;
				rect.bottom = getHeight() - 1;
				canvas.drawRoundRect(rect, 5, 5, paint);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Registers the view so onDown can clear the selection on all text views.
		if (App.vt_text != null)
			App.vt_text.add(this);

		this.init_color = this.getTextColors();

		// The colour name is guessed from the text colour: black when it is exactly black,
		// otherwise gray.
		if (this.getTextColors().getDefaultColor() == Color.BLACK)
			color_name = "black";
		else
			color_name = "gray";

		// Requires App.fonts to be loaded and non-empty before inflation.
		font_name = App.fonts.get(0).fontName;
	}

	/**
	 * Walks up the parents recursively until one has the String tag "1" (compared ignoring case);
	 * some ancestor must carry that tag.
	 */
	private View get_move_parent(View v) {
		View ancestor;
		ancestor = (View) v.getParent();
		if (ancestor.getTag() != null && ((String) ancestor.getTag()).equalsIgnoreCase("1")) { // 무브세이브 인가
            return ancestor;
        } else
			return get_move_parent(ancestor);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {

			// While CardImageView.is_sp_touch is set the event is left unconsumed; otherwise it is
			// always consumed, even if touch() throws.
			if (CardImageView.is_sp_touch)
				return false;

			touch(event);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Clears the shared edit layout and drops this view's references.
	 */
	public void remove_obj() {
        App.tmp_ed_layout.removeAllViews();
        parent = null;
        param = null;
        rect = null;
        paint = null;
        mGestureDetector = null;
        init_color = null;
        me = null;
        color_name = null;
        font_name = null;
        move_layout = null;
    }

	/**
	 * x 첫터치좌표 y 첫터치좌표
	 * 
	 * @param event
	 */
	private void touch(MotionEvent event) {
		// Feeding the detector first lets onDown update the selection before the raw action below
		// is handled.
		mGestureDetector.onTouchEvent(event);

		MLog.d("x", "x=" + event.getX());
		MLog.d("x", "y=" + event.getY());

		int x = (int) event.getX(0);
		int y = (int) event.getY(0);

		// The moving layout is looked up again on every event.
		if (move_layout == null) {
            parent = (RelativeLayout) get_move_parent(this); // 이미지부모 값
        } else {
            parent = move_layout; // 이미지부모 값
        }

        switch (event.getAction()) {
		// Stores the start point and parent size, clears focus on all image objects and shows this
		// view's data in the text panel.
		case MotionEvent.ACTION_DOWN:
			downx = x;
			downy = y;
			parent_width = parent.getWidth();
			parent_height = parent.getHeight();

			if (CardImageView.svts != null)
				for (final YImageObject iv : CardImageView.svts)
					iv.set_is_focus(false);

			TextPanel.panel.chage_panel_info(me);

			App.tid_invation_double = -1;
			break;

		case MotionEvent.ACTION_UP:
			downx = 0;
			downy = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			// The tagged parent follows the finger, each axis only while it stays inside the bound.
			int nx = parent.getLeft() + x - downx, ny = parent.getTop() + y - downy;
			param = (RelativeLayout.LayoutParams) parent.getLayoutParams();
			if (check_bound_x(parent, nx, ny)) param.leftMargin = nx;
			if (check_bound_y(parent, nx, ny)) param.topMargin = ny;
			parent.setLayoutParams(param);
			break;
		}

		MLog.d("margin", "==" + parent.getLeft());

	}

	/**
	 * The context passed in is not stored, so mContext stays null.
	 */
	class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		Context mContext;

		public SimpleGestureListener(Context context) {
		}

		@Override
		public boolean onDown(final MotionEvent evt) {

			// Clears the outline on every registered view, this one included, before this view
			// selects itself again; the value it returns is ignored because touch() discards the
			// detector's result.
			for (final YTextView iv : App.vt_text) {
				MLog.d("touch", "onDown111");
				iv.is_show_rect = false;
				iv.invalidate();
			}

			is_show_rect = true;

			MLog.d("touch", "onDown2");

			TextPanel.panel.set_select_color(1);

			if (CardImageView.svts != null)
				for (final YImageObject iv : CardImageView.svts)
					iv.set_is_focus(false);

			return false;
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
				final float distanceX, final float distanceY) {
			MLog.d("touch", "onScroll");
			return false;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			MLog.d("touch", "onLongPress");

		}

		@Override
		public void onShowPress(final MotionEvent e) {
			MLog.d("touch", "onShowPress");

		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			// return true : 다른뷰에 영향이 없다.
			MLog.d("touch", "onFling");
			return false;
		}

		@Override
		public boolean onSingleTapUp(final MotionEvent e) {
			MLog.d("touch", "onSingleTapUp");

			// A single tap opens the text panel and enables its edit button.
			TextPanel.panel.setShow(true);
			TextPanel.panel.set_edit_button_enable(true);

			MLog.d("phide", "8");
			return false;// 이벤트가 다른뷰로 들어간다.
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			doEditor();
			return super.onDoubleTap(e);
		}
	}

}
