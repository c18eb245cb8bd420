package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the offerwall ad SDK's resource loader (not the SDK's code): decodes an image
 * shipped on the classpath (such as "com/igaworks/adpopcorn/res/ic_play.png"); null when absent.
 */
public class ResourceLoader {

	public static Bitmap loadBitmap(Context context, String path) {
		InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(path);
		if (in == null) return null;
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try { in.close(); } catch (Exception e) { }
		}
	}

	public static Bitmap getBitmap(Context context, String path) {
		return loadBitmap(context, path);
	}
}
