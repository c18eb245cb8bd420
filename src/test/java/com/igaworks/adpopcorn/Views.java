package com.igaworks.adpopcorn;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: finds views built in code, and waits (bounded) for work handed to the main looper. */
public class Views {

	public static List<View> all(View root) {
		List<View> out = new ArrayList<View>();
		out.add(root);
		// The list grows while it is walked, giving breadth-first order. An index loop is needed
		// because a for-each would throw ConcurrentModificationException.
		for (int i = 0; i < out.size(); i++) {
			View v = out.get(i);
			if (v instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) out.add(((ViewGroup) v).getChildAt(c));
			}
		}
		return out;
	}

	/** The first TextView showing exactly this text, or null. */
	public static TextView text(View root, String text) {
		for (View v : all(root)) {
			// The match is exact and case-sensitive, on the text as shown.
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		}
		return null;
	}

	public static <T extends View> T first(View root, Class<T> type) {
		for (View v : all(root)) if (type.isInstance(v)) return type.cast(v);
		return null;
	}

	/** Idles the main looper until the condition holds; up to 5 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 100 rounds of 50 ms sleep give about 5 s, plus the time spent idling.
		for (int i = 0; i < 100; i++) {
			// Queued main-looper work runs before each check, so posted results can show up.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
