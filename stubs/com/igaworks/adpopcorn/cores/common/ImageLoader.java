package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the offerwall ad SDK's image loader (not the SDK's code): downloads an image (or
 * reads a classpath path) on a worker thread and hands it over on the main thread, to the callback
 * or else to the ImageView when its tag is still this URL or unset; null when absent. Also keeps
 * whole files (videos) in the app's cache folder.
 */
public class ImageLoader {

	public interface ImageLoadCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void initialize(Context context) {
	}

	public static void load(Context context, String url, ImageView view, int width, int height, ImageLoadCallback callback) {
		loadImage(context, url, view, width, height, callback);
	}

	public static void loadImage(final Context context, final String url, final ImageView view, int width, int height,
			final ImageLoadCallback callback) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onBitmapLoaded(bitmap);
						} else if (view != null && bitmap != null
								&& (view.getTag() == null || view.getTag().equals(url))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap fetch(String url) {
		if (url == null || url.length() == 0) return null;
		InputStream in = null;
		try {
			if (url.contains("://")) {
				URL u = new URL(url);
				java.net.URLConnection c = u.openConnection();
				c.setConnectTimeout(3000);
				c.setReadTimeout(3000);
				in = c.getInputStream();
			} else {
				in = ImageLoader.class.getClassLoader().getResourceAsStream(url);
			}
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
	}

	private static File cacheFile(Context context, String url) {
		return new File(context.getCacheDir(), "adpopcorn_" + Integer.toHexString(url.hashCode()));
	}

	/** The cached file's path, or null when the URL is not cached. */
	public static String getCachedPath(Context context, String url, boolean unused) {
		File f = cacheFile(context, url);
		return f.isFile() && f.length() > 0 ? f.getAbsolutePath() : null;
	}

	/** Downloads the URL into the cache on a worker thread. */
	public static void saveToCache(final Context context, final String url) {
		new Thread() {
			public void run() {
				File f = cacheFile(context, url);
				File tmp = new File(f.getPath() + ".part");
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
					out.close();
					in.close();
					tmp.renameTo(f);
				} catch (Exception e) {
					tmp.delete();
				}
			}
		}.start();
	}
}
