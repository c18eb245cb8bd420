package com.igaworks.adpopcorn.cores.common;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for the offerwall ad SDK's text helper (not the SDK's code): sets a TextView's text,
 * size (units times scale, in pixels), colour, line mode, ellipsis and weight. The four names
 * that the screens use share one body.
 */
public class TextStyler {

	public static void applyStyle(TextView view, String text, int size, int unused1, int color,
			Typeface typeface, int unused2, boolean singleLine, TextUtils.TruncateAt ellipsize,
			boolean bold, double scale) {
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * scale));
		view.setTextColor(color);
		view.setSingleLine(singleLine);
		if (ellipsize != null) {
			view.setEllipsize(ellipsize);
		}
		view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	public static void setText(TextView view, String text, int size, int unused1, int color,
			Typeface typeface, int unused2, boolean singleLine, TextUtils.TruncateAt ellipsize,
			boolean bold, double scale) {
		applyStyle(view, text, size, unused1, color, typeface, unused2, singleLine, ellipsize, bold, scale);
	}

	public static void styleText(TextView view, String text, int size, int unused1, int color,
			Typeface typeface, int unused2, boolean singleLine, TextUtils.TruncateAt ellipsize,
			boolean bold, double scale) {
		applyStyle(view, text, size, unused1, color, typeface, unused2, singleLine, ellipsize, bold, scale);
	}

	public static void textViewWithSize(TextView view, String text, int size, int unused1, int color,
			Typeface typeface, int unused2, boolean singleLine, TextUtils.TruncateAt ellipsize,
			boolean bold, double scale) {
		applyStyle(view, text, size, unused1, color, typeface, unused2, singleLine, ellipsize, bold, scale);
	}
}
