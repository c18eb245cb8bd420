/*
 * Shows the PNG files of App.PathGallery full screen in a swipe gallery and sends the selected
 * image to other apps, a wallpaper picker, an upload screen or a Bluetooth photo printer. initUI
 * builds mArItem once and ImageAdapter reads it directly, so a gallery position is an index into
 * mArItem and every action finds its file through the selected position. Several share buttons
 * defer their work by 500 ms through a one-off Handler and block repeat taps with show_pb, a busy
 * flag that onActivityResult, the failure paths or mHandler's transfer messages clear. Printing
 * either hands a MediaStore copy to the printer app or, when that app is absent, pads the image,
 * writes a temporary PNG and streams it with BluetoothFileTransfer, whose status messages arrive
 * in mHandler.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.lge.pocketphoto.bluetooth.BluetoothFileTransfer;
import com.lge.pocketphoto.sample.PrintProgressAsync;
import com.prilevex.app.incard.util.AppUtil;
import com.prilevex.app.incard.view.OneFlingGallery;
import com.prilevex.apps.stickerbooth.Const.Global;
import com.samsung.spen.lib.input.SPenEventLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class GalleryNewBigActivity extends Activity {

	/**
	 * Printer status codes that arrive as arg1 of message 63 in mHandler, where sendFailState
	 * turns each into toast text. The values are not contiguous, so each new code needs its own
	 * case there.
	 */
	public static final int BLUETOOTH_RESPONSE_TARGET_BUSY = 1;
	public static final int BLUETOOTH_RESPONSE_TARGET_JAM = 2;
	public static final int BLUETOOTH_RESPONSE_TARGET_EMPTY = 3;
	public static final int BLUETOOTH_RESPONSE_TARGET_WRONG_PAPER = 4;
	public static final int BLUETOOTH_RESPONSE_TARGET_DATA_ERROR = 5;
	public static final int BLUETOOTH_RESPONSE_TARGET_COVER_OPEN = 6;
	public static final int BLUETOOTH_RESPONSE_TARGET_SYSTEM_ERROR = 7;
	public static final int BLUETOOTH_RESPONSE_TARGET_BATTERY_LOW = 8;
	public static final int BLUETOOTH_RESPONSE_TARGET_HIGH_TEMPERATURE = 10;
	public static final int BLUETOOTH_RESPONSE_TARGET_LOW_TEMPERATURE = 11;
	public static final int BLUETOOTH_RESPONSE_TARGET_COOLING_MODE = 22;
	/**
	 * Created for each print in the Bluetooth branch of sendPhotoPrinter and set back to null when
	 * mHandler gets message 62 or 63. Message 51 calls into it, so that message only applies after
	 * sendPhotoPrinter has created one.
	 */
	private BluetoothFileTransfer mBluetoothFileTransfer = null;
	/**
	 * mHandler null-checks this before every use, so progress messages that arrive before any
	 * print has started change nothing.
	 */
	private PrintProgressAsync mProgress;

	/**
	 * Absolute PNG paths in gallery order. The adapter, getCurImagePath and every share action
	 * index it by the gallery's selected position, so its order is the on-screen order.
	 */
	ArrayList<String> mArItem;
	/**
	 * Busy flag. onKS, onKakao, onShare and onPhotoPrinter set it to ignore repeat taps.
	 * onActivityResult, the install checks, storeUri, the failure catches, and transfer messages
	 * 51, 60 at 100 percent and 63 clear it.
	 */
	boolean show_pb;
	OneFlingGallery mVf_gallery;
	/**
	 * Last created instance, assigned in onCreate. Nothing here clears it.
	 */
	public static GalleryNewBigActivity me;
	String target_folder;
	ViewGroup relativeTop;
	ProgressBar pb;
	/**
	 * Read from the launching intent in onCreate and passed on unchanged to GalleryUploadActivity
	 * by onUpload.
	 */
	String userCode, nickName;
	private String mimeType;
	private String objData;
	SPenEventLibrary mSPenEventLibrary;

	/**
	 * Receives the messages of the BluetoothFileTransfer built in sendPhotoPrinter: 60 reports
	 * progress, 51 a failed connection, 62 drops the transfer with a toast, and 63 carries a
	 * printer error code in arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 60:
				// transfer progress: arg1 sent of arg2 total
				int progress = ((int) (((float) msg.arg1 / msg.arg2) * 100));
				// Example: arg1 512 and arg2 2048 give 0.25, so 25. With arg2 of zero the float
				// division yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE
				// or 0.
				if (mProgress != null)
					mProgress.setProgress(progress);

				// Only an exact 100 ends the print. The busy flag is cleared and the padded
				// temporary PNG that sendPhotoPrinter wrote to the storage root is deleted.
				if (progress == 100) {
					show_pb = false;
					String storage_path = Environment
							.getExternalStorageDirectory().toString();
					File tmp_file = new File(storage_path, "tmp123456.PNG");
					tmp_file.delete();
				}
				break;
			case 51:
				if (mProgress != null) {
					mProgress.setProgress(0);
				}
				show_pb = false;
				Toast.makeText(GalleryNewBigActivity.this,
						"Cannot connect to paired device.", Toast.LENGTH_LONG)
						.show();
				// Asks the existing transfer object to search for devices again. The object is
				// kept here, unlike in cases 62 and 63.
				mBluetoothFileTransfer.startDiscovery();
				break;
			case 62:
				// Drops the transfer object. Unlike case 63, it leaves show_pb and the progress
				// value as they are.
				mBluetoothFileTransfer = null;
				Toast.makeText(GalleryNewBigActivity.this, "프린트 중 입니다.",
						Toast.LENGTH_LONG).show();
				break;
			case 63:
				// The toast text is chosen from arg1 first. Then the transfer object is dropped
				// and the busy flag and progress are reset, so another print can start.
				sendFailState(msg.arg1);
				mBluetoothFileTransfer = null;
				show_pb = false;
				if (mProgress != null)
					mProgress.setProgress(0);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Collects only non-directory files whose extension is .png, ignoring case (a path without a
	 * dot is skipped), in the order AppUtil.sort returns. The list order defines the gallery
	 * positions used by every share action.
	 */
	private void getFileList(File root, ArrayList<String> ar) {
		// A root that is not a directory adds nothing to ar.
		if (root.isDirectory()) {
			File f[] = root.listFiles();
			f = AppUtil.sort(f);
			for (File file : f) {
				// The extension is taken after the last dot of the whole path, so "/x.y/photo" is
				// skipped (suffix ".y/photo") while "/dir/A.PNG" is kept.
				if (!file.isDirectory()
						&& file.getAbsolutePath().lastIndexOf(".") >= 0
						&& file.getAbsolutePath()
								.substring(
										file.getAbsolutePath().lastIndexOf("."))
								.equalsIgnoreCase(".png")) {
					ar.add(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Loads the file list, sets the adapter, opens at the "no" extra and sets the localized title
	 * and labels. It must run after setContentView, because every view is looked up by id.
	 */
	private void initUI() {
		pb = (ProgressBar) findViewById(R.id.main_progessbar);
		mVf_gallery = (OneFlingGallery) findViewById(R.id.vf_big_galley);

		target_folder = App.PathGallery;
		mArItem = new ArrayList<String>();
		getFileList(new File(target_folder), mArItem);
		boolean editMode = getIntent().getBooleanExtra("edit", false);
		// Edit mode shows only the first sorted file. It needs at least one PNG in the folder,
		// since get(0) on an empty list throws IndexOutOfBoundsException.
		if (editMode) {
			String first = mArItem.get(0);
			mArItem.clear();
			mArItem.add(first);
		}

		mVf_gallery
				.setAdapter(new ImageAdapter(getBaseContext()));
		// Defaults to position 0 when the extra is missing.
		int no = getIntent().getIntExtra("no", 0);
		mVf_gallery.setSelection(no);
		TextView title = (TextView) findViewById(R.id.gallery_big_title);
		// Edit mode uses the title01 strings and the normal view uses title00. Any language other
		// than ZH, KO, JA and ID falls back to the _en variant.
		if (editMode) {
			if (Global.LANGUAGE.equalsIgnoreCase("ZH"))
				title.setText(R.string.gallery_title01_zh);
			else if (Global.LANGUAGE.equalsIgnoreCase("KO"))
				title.setText(R.string.gallery_title01);
			else if (Global.LANGUAGE.equalsIgnoreCase("JA"))
				title.setText(R.string.gallery_title01_jp);
			else if (Global.LANGUAGE.equalsIgnoreCase("ID"))
				title.setText(R.string.gallery_title01_id);
			else
				title.setText(R.string.gallery_title01_en);
		} else {
			if (Global.LANGUAGE.equalsIgnoreCase("ZH"))
				title.setText(R.string.gallery_title00_zh);
			else if (Global.LANGUAGE.equalsIgnoreCase("KO"))
				title.setText(R.string.gallery_title00);
			else if (Global.LANGUAGE.equalsIgnoreCase("JA"))
				title.setText(R.string.gallery_title00_jp);
			else if (Global.LANGUAGE.equalsIgnoreCase("ID"))
				title.setText(R.string.gallery_title00_id);
			else
				title.setText(R.string.gallery_title00_en);
		}
		View cham = findViewById(R.id.big_gallery_cham);
		View printer = findViewById(R.id.big_gallery_printer);
		// These two buttons are shown only for KO.
		if (!Global.LANGUAGE.equalsIgnoreCase("KO")) {
			cham.setVisibility(View.GONE);
			printer.setVisibility(View.GONE);
		}
		TextView txt_kakao = (TextView) findViewById(R.id.txt_big_galley_kakao);
		TextView txt_ks = (TextView) findViewById(R.id.txt_big_galley_ks);
		TextView txt_line = (TextView) findViewById(R.id.txt_big_galley_line);
		TextView txt_twitter = (TextView) findViewById(R.id.txt_big_galley_twitter);
		TextView txt_facebook = (TextView) findViewById(R.id.txt_big_galley_facebook);
		TextView txt_upload = (TextView) findViewById(R.id.txt_big_galley_upload);
		TextView txt_bg = (TextView) findViewById(R.id.txt_share_phonebg);
		TextView txt_cham = (TextView) findViewById(R.id.txt_big_phone_design);
		TextView txt_printer = (TextView) findViewById(R.id.txt_big_phone_printer1);
		TextView txt_etc = (TextView) findViewById(R.id.txt_big_galley_share);
		// The labels have just two sets: the KO strings, and the _en strings for every other
		// language, including ZH, JA and ID.
		if (Global.LANGUAGE.equalsIgnoreCase("KO")) {
			txt_kakao.setText(R.string.txt_big_galley_kakao);
			txt_ks.setText(R.string.txt_big_galley_insta);
			txt_line.setText(R.string.txt_big_galley_line);
			txt_twitter.setText(R.string.txt_big_galley_twitter);
			txt_facebook.setText(R.string.txt_big_galley_facebook);
			txt_upload.setText(R.string.txt_big_galley_ks);
			txt_bg.setText(R.string.txt_big_galley_bg);
			txt_cham.setText(R.string.txt_big_galley_cham);
			txt_printer.setText(R.string.txt_big_galley_printer);
			txt_etc.setText(R.string.txt_big_galley_etc);
		} else {
			txt_kakao.setText(R.string.txt_big_galley_kakao_en);
			txt_ks.setText(R.string.txt_big_galley_insta_en);
			txt_line.setText(R.string.txt_big_galley_line_en);
			txt_twitter.setText(R.string.txt_big_galley_twitter_en);
			txt_facebook.setText(R.string.txt_big_galley_facebook_en);
			txt_upload.setText(R.string.txt_big_galley_ks_en);
			txt_bg.setText(R.string.txt_big_galley_bg_en);
			txt_cham.setText(R.string.txt_big_galley_cham_en);
			txt_printer.setText(R.string.txt_big_galley_printer_en);
			txt_etc.setText(R.string.txt_big_galley_etc_en);
		}
		// Applies only to a screen of exactly 1600 by 2560 pixels. setTextSize(float) reads its
		// argument as sp, while getTextSize returns pixels, so each pair of calls multiplies the
		// size by the scaled density. For example, 20 sp at density 2 is 40 px, which is set back
		// as 40 sp, or 80 px.
		if ((this.getResources().getDisplayMetrics().widthPixels == 1600)
				&& (this.getResources().getDisplayMetrics().heightPixels == 2560)) {
			title.setTextSize(title.getTextSize());
			// One 200 by 200 pixel params object is shared by all ten button containers.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
			txt_kakao = (TextView) findViewById(R.id.txt_big_galley_kakao);
			txt_kakao.setTextSize(txt_kakao.getTextSize());
			findViewById(R.id.big_galley_kakao).setLayoutParams(params);
			txt_ks = (TextView) findViewById(R.id.txt_big_galley_ks);
			txt_ks.setTextSize(txt_ks.getTextSize());
			findViewById(R.id.big_galley_ks).setLayoutParams(params);
			txt_line = (TextView) findViewById(R.id.txt_big_galley_line);
			txt_line.setTextSize(txt_line.getTextSize());
			findViewById(R.id.big_galley_line).setLayoutParams(params);
			txt_twitter = (TextView) findViewById(R.id.txt_big_galley_twitter);
			txt_twitter.setTextSize(txt_twitter.getTextSize());
			findViewById(R.id.big_galley_twitter).setLayoutParams(params);
			txt_facebook = (TextView) findViewById(R.id.txt_big_galley_facebook);
			txt_facebook.setTextSize(txt_facebook.getTextSize());
			findViewById(R.id.big_galley_facebook).setLayoutParams(params);
			txt_bg = (TextView) findViewById(R.id.txt_share_phonebg);
			txt_bg.setTextSize(txt_bg.getTextSize());
			findViewById(R.id.share_phonebg).setLayoutParams(params);
			txt_upload = (TextView) findViewById(R.id.txt_big_galley_upload);
			txt_upload.setTextSize(txt_upload.getTextSize());
			findViewById(R.id.big_galley_upload).setLayoutParams(params);
			txt_cham = (TextView) findViewById(R.id.txt_big_phone_design);
			txt_cham.setTextSize(txt_cham.getTextSize());
			findViewById(R.id.big_phone_design).setLayoutParams(params);
			txt_printer = (TextView) findViewById(R.id.txt_big_phone_printer1);
			txt_printer.setTextSize(txt_printer.getTextSize());
			findViewById(R.id.big_phone_printer1).setLayoutParams(params);
			txt_etc = (TextView) findViewById(R.id.txt_big_galley_share);
			txt_etc.setTextSize(txt_etc.getTextSize());
			findViewById(R.id.big_galley_share).setLayoutParams(params);
		}
	}

	private boolean installFacebook() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "com.facebook.katana") == "0") {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "com.facebook.katana"));
						startActivity(intent);
					}
				}
			}, 0);
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Same pattern as installFacebook, for the package that instargram shares to.
	 */
	private boolean installInstargram() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "com.instagram.android") == "0") {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "com.instagram.android"));
						startActivity(intent);
					}
				}
			}, 0);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern, for the package sendKS shares to. Its "T" store product id differs from the
	 * one used by the other install checks.
	 */
	private boolean installKS() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "com.kakao.story") == "0") {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});

			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000280650/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "com.kakao.story"));
						startActivity(intent);
					}
				}
			}, 0);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern, for the package sendKakao shares to.
	 */
	private boolean installKakao() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "com.kakao.talk") == "0") {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "com.kakao.talk"));
						startActivity(intent);
					}
				}
			}, 0);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only reports whether the printer app package is installed. Unlike the other checks, it opens
	 * no store page and leaves show_pb and the spinner alone. sendPhotoPrinter uses a false result
	 * to choose Bluetooth printing instead.
	 */
	private boolean installLGPrinter() {
		if (AppUtil.getRealAppsVersion(getBaseContext(),
				"com.lge.media.lgpocketphoto") == "0") {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern, called inside onLine's delayed handler.
	 */
	private boolean installLine() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "jp.naver.line.android") == "0") {

			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "jp.naver.line.android"));
						startActivity(intent);
					}
				}
			}, 0);

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern, called inside onTwitter's delayed handler.
	 */
	private boolean installTwitter() {
		if (AppUtil.getRealAppsVersion(getBaseContext(), "com.twitter.android") == "0") {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Global.MARKET.equalsIgnoreCase("T")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ "com.twitter.android"));
						startActivity(intent);
					}
				}
			}, 0);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns null when the file's bounds cannot be read. The first decode reads only the size,
	 * and the unscaled outWidth and outHeight then pick a sample size counting up from 4.
	 */
	public static Bitmap loadResizedBitmap(String filename, int width,
			int height, boolean exact) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 8;
		BitmapFactory.decodeFile(filename, options);
		if (options.outHeight > 0 && options.outWidth > 0) {
			options.inJustDecodeBounds = false;
			options.inSampleSize = 4;
			// Grows the sample size while both scaled sides still exceed the target, then steps
			// back by one. Example: 2000 by 1500 into 200 by 200 reaches 8 (250 by 187, where the
			// height now fits) and ends at 7. BitmapFactory rounds a value that is not a power of
			// two down, so 4 is actually used. If 4 already fails the test, the result is 3.
			while ((options.outWidth / options.inSampleSize) > width
					&& (options.outHeight / options.inSampleSize) > height) {
				options.inSampleSize++;
			}
			options.inSampleSize--;

			bitmap = BitmapFactory.decodeFile(filename, options);
		}

		return bitmap;
	}

	private void setObjectDataToSend(String fullPath, String mimeType) {
		this.objData = fullPath;
		this.mimeType = mimeType;
	}

	// Pads the image onto a white square canvas, as wide as its longer side, and saves it to a
	// fixed path.
	private String squareImage(String path) {
		// A file that cannot be decoded makes this throw NullPointerException to the caller.
		// Example: a 600 by 400 image gives a 600 square with the image drawn at (0, 100).
		Bitmap source = BitmapFactory.decodeFile(path);
		int side = Math.max(source.getWidth(), source.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(side,
				side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(source,
				(bitmap.getWidth() - source.getWidth()) / 2,
				(bitmap.getHeight() - source.getHeight()) / 2, null);

		OutputStream f = null;
		// Writes to the same extension-less file that onClickWallpaper uses, overwriting it on
		// each call. The path is returned even when the write failed.
		File file = new File(Environment.getExternalStorageDirectory(), "sticker_booth/bg");
		try {
			file.createNewFile();
			f = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Copies the file into MediaStore and offers its content URI to any app that accepts a JPEG
	 * ACTION_SEND. Request code 1234 makes onActivityResult clear the busy state on return, and
	 * any failure here, including from insertImage, resets it at once.
	 */
	public void DoFacebook(String path) {
		try {
			File file = new File(path);
			String url = MediaStore.Images.Media.insertImage(
					getContentResolver(), file.getAbsolutePath(), "", "");

			Uri uri = Uri.parse(url);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.addCategory(Intent.CATEGORY_DEFAULT);
			share.putExtra("exit_on_send", true);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType("image/jpeg");
			share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(share, 1234);

		} catch (Exception e) {
			e.printStackTrace();
			show_pb = false;
			pb.setVisibility(View.INVISIBLE);
		}
	}

	public String getCurImagePath() {
		// Uses the gallery's current selection. Gallery reports INVALID_POSITION (-1) when nothing
		// is selected, and mArItem.get cannot resolve that index.
		int p = this.mVf_gallery.getSelectedItemPosition();
		return mArItem.get(p);
	}

	/**
	 * Returns a bitmap downsampled toward 200 by 200 through loadResizedBitmap, or null when the
	 * file does not exist or cannot be decoded.
	 */
	public Bitmap getPathToDrawble(String path) {
		Bitmap bitmap = null;
		File f = new File(path);
		if (f.exists()) {
			bitmap = loadResizedBitmap(path, 200, 200, true);
		}
		return bitmap;
	}

	public void instargram(String path) {

		if (installInstargram() == false) {
			return;
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setPackage("com.instagram.android");
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.putExtra(
				Intent.EXTRA_TEXT,
				"스티커부스 http://is.gd/YoECyi #스티커부스 #stickerbooth #m1c5a4 #합성 #selfie #셀카 #얼스타그램 #졸귀 #럽스타그램 #소통 #맞팔 #선팔 #셀스타그램 #좋아요  #emoji #sticker #lol\n\n");
		startActivity(Intent.createChooser(share, "Share to"));
	}

	/**
	 * Runs for every result: 1234 from the share and print intents, and 100 from onDel's dialog.
	 * Any result hides the spinner and clears show_pb, so a cancelled share also ends the busy
	 * state.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);
				}
			});

			if (requestCode == 100) {
				// Result code 1 from GalleyDialog deletes the file at the selected position and
				// closes the screen, so the deleted path is never left on display.
				if (resultCode == 1) {
					int p = mVf_gallery.getSelectedItemPosition();
					String item = mArItem.get(p);
					File f = new File(item);
					f.delete();
					finish();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Pads the selected image onto a white canvas and offers it through ACTION_ATTACH_DATA.
	 * Posting with a delay of 0 defers the work until after the click handler returns.
	 */
	public void onClickWallpaper(View view) {

		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap source = BitmapFactory
							.decodeFile(getCurImagePath());
					int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
					int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
					// The canvas starts at 60 percent of the screen, and any side the source
					// exceeds becomes twice the source. Example: on a 1080 by 1920 screen the
					// canvas starts at 648 by 1152. An 800 by 600 source makes it 1600 by 1152,
					// with the image drawn at (400, 276).
					if (source.getWidth() > width) {
						width = source.getWidth() * 2;
					}
					if (source.getHeight() > height) {
						height = source.getHeight() * 2;
					}

					Bitmap bitmap = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(source,
							(bitmap.getWidth() - source.getWidth()) / 2,
							(bitmap.getHeight() - source.getHeight()) / 2, null);
					OutputStream f = null;
					// This is the same fixed file that squareImage writes, so whichever of the two
					// actions ran last decides its content.
					File file = new File(Environment.getExternalStorageDirectory(), "sticker_booth/bg");
					try {
						file.createNewFile();
						f = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							f.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					file = new File(Environment.getExternalStorageDirectory(), "sticker_booth/bg");
					String url = MediaStore.Images.Media.insertImage(
							getContentResolver(), file.getAbsolutePath(), "", "");

					Uri uri = Uri.parse(url);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0);
	}

	/**
	 * Stores usercode and nickname for onUpload and sets the top bar to 7 percent of the screen
	 * height (1920 px gives 134). On screens at least 1280 tall it sets the title to 24 sp before
	 * initUI runs, and initUI's 1600 by 2560 branch then scales that value further.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galley_new_big_activity);
		me = this;
		userCode = getIntent().getStringExtra("usercode");
		nickName = getIntent().getStringExtra("nickname");

		relativeTop = (ViewGroup) findViewById(R.id.gallery_big_top);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (getResources().getDisplayMetrics().heightPixels * 0.07));
		relativeTop.setLayoutParams(layoutParams);

		if (getResources().getDisplayMetrics().heightPixels >= 1280) {
			TextView title = (TextView) findViewById(R.id.gallery_big_title);
			title.setTextSize(24);
		}
		initUI();

	}

	/**
	 * Opens GalleyDialog with "cnt" set to "1" under request code 100. The file is deleted only in
	 * onActivityResult, when the dialog returns result code 1.
	 */
	public void onDel(View view) {
		Intent intent = new Intent(getBaseContext(), GalleyDialog.class);
		intent.putExtra("cnt", "1");
		startActivityForResult(intent, 100);
	}

	/**
	 * Decodes the full-size selected file and shows the Facebook SDK ShareDialog in automatic
	 * mode. Unlike the other share buttons, it neither delays nor uses show_pb.
	 */
	public void onFacebook(View view) {
		int p = mVf_gallery.getSelectedItemPosition();
		String path = mArItem.get(p);
		Bitmap bitmap= BitmapFactory.decodeFile(path);
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();
		ShareMediaContent content = new ShareMediaContent.Builder()
				.addMedium(photo)
				.build();

		new ShareDialog(this).show(content, ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * After 500 ms, pads the selected image to a square and shares it. This button does not use
	 * show_pb, so each tap queues its own share.
	 */
	public void onInsargram(View view) {
		new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				int p = mVf_gallery.getSelectedItemPosition();
				String path = mArItem.get(p);
				instargram(squareImage(path));
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * The anonymous Handler overrides dispatchMessage, so sendEmptyMessageDelayed just schedules
	 * this block 500 ms later on the UI thread. The position is read when the block runs, not at
	 * the tap.
	 */
	public void onKS(View view) {

		if (show_pb == false) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int p = mVf_gallery.getSelectedItemPosition();
					String path = mArItem.get(p);
					sendKS(path);
				}
			}.sendEmptyMessageDelayed(0, 500);

		}
	}

	/**
	 * Same flow as onKS, ending in sendKakao. show_pb stays set until onActivityResult runs or
	 * installKakao or storeUri fails.
	 */
	public void onKakao(View view) {
		if (show_pb == false) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int p = mVf_gallery.getSelectedItemPosition();
					String path = mArItem.get(p);
					sendKakao(path);
				}
			}.sendEmptyMessageDelayed(0, 500);

		}

	}

	public void onLine(View view) {
		new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				int p = mVf_gallery.getSelectedItemPosition();
				String path = mArItem.get(p);
				if (installLine() == false) {
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setPackage("jp.naver.line.android");
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(path)));
				share.putExtra(Intent.EXTRA_TEXT, "스티커부스 http://is.gd/YoECyi");
				startActivity(Intent.createChooser(share, "Share to"));

			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	public void onPhoneDesign(View view) {

		try {
			ComponentName componentName = new ComponentName(
					"com.app.charmdesign", "com.app.charmdesign.MainActivity");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(componentName);
			intent.putExtra("IMAGE_PATH", getCurImagePath());
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			if (Global.MARKET.equalsIgnoreCase("T")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.tstore.co.kr"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ "com.app.charmdesign"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	public void onPhotoPrinter(View view) {

		// show_pb blocks repeated taps while a print is pending. It is reset when the transfer
		// ends or fails, or by onActivityResult for the printer app.
		if (show_pb == false) {
			show_pb = true;
			// Unlike the other guarded buttons, this one shows no spinner. sendPhotoPrinter runs
			// 500 ms later on the UI thread.
			new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int p = mVf_gallery.getSelectedItemPosition();
					String path = mArItem.get(p);
					sendPhotoPrinter(path);
				}
			}.sendEmptyMessageDelayed(0, 500);

		}
	}

	/**
	 * Same guarded flow as onKS, ending in DoFacebook's generic image share.
	 */
	public void onShare(View view) {
		if (show_pb == false) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int p = mVf_gallery.getSelectedItemPosition();
					String path = mArItem.get(p);
					DoFacebook(path);
				}
			}.sendEmptyMessageDelayed(0, 500);

		}
	}

	/**
	 * Same unguarded flow as onLine, with a different package and caption.
	 */
	public void onTwitter(View view) {
		new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				int p = mVf_gallery.getSelectedItemPosition();
				String path = mArItem.get(p);
				if (installTwitter() == false) {
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setPackage("com.twitter.android");
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(path)));
				share.putExtra(Intent.EXTRA_TEXT,
						"스티커부스 http://is.gd/YoECyi #스티커부스 #stickerbooth #m1c5a4 #emoji #selfie #셀카 \n");
				startActivity(Intent.createChooser(share, "Share to"));
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * Opens GalleryUploadActivity for the selected path, passing on the usercode and nickname this
	 * activity received in its own intent.
	 */
	public void onUpload(View view) {

		Intent intent = new Intent(this.getBaseContext(),
				GalleryUploadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("path", getCurImagePath());
		intent.putExtra("usercode", userCode);
		intent.putExtra("nickname", nickName);
		startActivity(intent);

	}

	void sendFailState(int id) {
		String str = null;
		switch (id) {
		// Codes are mapped to toast text. COOLING_MODE shows "HIGH TEMPERATURE". Any other code
		// leaves str null, so the toast reads "null".
		case BLUETOOTH_RESPONSE_TARGET_BUSY:
			str = "BUSY";
			break;
		case BLUETOOTH_RESPONSE_TARGET_JAM:
			str = "PAPER JAM";
			break;
		case BLUETOOTH_RESPONSE_TARGET_EMPTY:
			str = "PAPER EMPTY";
			break;
		case BLUETOOTH_RESPONSE_TARGET_WRONG_PAPER:
			str = "PAPER MISMATCH";
			break;
		case BLUETOOTH_RESPONSE_TARGET_DATA_ERROR:
			str = "DATA ERROR";
			break;
		case BLUETOOTH_RESPONSE_TARGET_COVER_OPEN:
			str = "COVER OPEN";
			break;
		case BLUETOOTH_RESPONSE_TARGET_SYSTEM_ERROR:
			str = "SYSTEM ERROR";
			break;
		case BLUETOOTH_RESPONSE_TARGET_BATTERY_LOW:
			str = "BATTERY LOW";
			break;
		case BLUETOOTH_RESPONSE_TARGET_HIGH_TEMPERATURE:
			str = "HIGH TEMPERATURE";
			break;
		case BLUETOOTH_RESPONSE_TARGET_LOW_TEMPERATURE:
			str = "LOW TEMPERATURE";
			break;
		case BLUETOOTH_RESPONSE_TARGET_COOLING_MODE:
			str = "HIGH TEMPERATURE";
			break;
		default:
			break;
		}

		final String errorText = str;

		// Posted to the main looper, so the toast is created on the UI thread whichever thread
		// calls this.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GalleryNewBigActivity.this,
						"PocketPhoto Error state : " + errorText,
						Toast.LENGTH_LONG).show();
			}
		}, 0);

	}

	/**
	 * As in DoFacebook, the file is copied into MediaStore and its content URI is returned, which
	 * the receiving app can open; on a failure the busy state ends and null is returned.
	 */
	private Uri storeUri(String path) {
		try {
			return Uri.parse(MediaStore.Images.Media.insertImage(
					getContentResolver(), path, "", ""));
		} catch (Exception e) {
			e.printStackTrace();
			show_pb = false;
			pb.setVisibility(View.INVISIBLE);
			return null;
		}
	}

	/**
	 * Stops if the app is missing. Otherwise it shares the MediaStore copy as image/png to the
	 * explicit package under request 1234, so returning clears show_pb in onActivityResult. A null
	 * URI means storeUri has already reset the busy state.
	 */
	public void sendKS(String path) {

		if (installKS() == false) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");

		Uri uri = storeUri(path);
		if (uri == null) return;
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setPackage("com.kakao.story");
		startActivityForResult(share, 1234);

	}

	/**
	 * Same as sendKS, for a different package.
	 */
	public void sendKakao(String path) {

		if (installKakao() == false) {
			return;
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");

		Uri uri = storeUri(path);
		if (uri == null) return;
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setPackage("com.kakao.talk");
		startActivityForResult(share, 1234);

	}

	/**
	 * With the printer app installed, the app's launch intent receives a MediaStore copy.
	 * Otherwise the image is padded and sent over Bluetooth. Both paths clear show_pb on an
	 * exception, and the Bluetooth path ends the busy state later through mHandler.
	 */
	public void sendPhotoPrinter(final String path) {
		if (installLGPrinter() == true) {
			try {
				File file = new File(path);
				String url = MediaStore.Images.Media.insertImage(
						getContentResolver(), file.getAbsolutePath(), null,
						null);
				Uri uri = Uri.parse(url);
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, new Date()
						.getTime());
				getContentResolver().update(uri, values, null, null);

				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity. The resulting NullPointerException is caught below and only resets
				// show_pb.
				Intent share = getPackageManager().getLaunchIntentForPackage(
						"com.lge.media.lgpocketphoto");
				share.putExtra("exit_on_send", true);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/jpeg");
				share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(share, 1234);
			} catch (Exception e) {
				show_pb = false;
			}
		} else {
			// no printer app: pad to print ratio and send over Bluetooth
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap source = BitmapFactory.decodeFile(path);
						int width = source.getWidth();
						int height = source.getHeight();
						// The height is 1.52 times the width, with the image centered vertically.
						// Example: a 1000 by 1000 source gives a canvas 1520 tall with the image
						// at y 260. A 1000 by 1600 source gives an offset of -40, so 40 rows are
						// cut at the top and at the bottom.
						int printHeight = (int) (width * 1.52f);
						Bitmap bitmap = Bitmap.createBitmap(width,
								printHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						canvas.drawColor(Color.WHITE);
						canvas.drawBitmap(source, 0, (int) ((printHeight - height) * 0.5f), null);

						String storage_path = Environment
								.getExternalStorageDirectory().toString();
						// Fixed temporary file in the storage root, which mHandler deletes when
						// progress reaches 100. A failed write is only logged, and insertImage
						// below then reads whatever is on disk.
						File file = new File(storage_path,
								"tmp123456.PNG");
						try {

							OutputStream out = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						Uri uri = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(),
										file.getAbsolutePath(), null, null));
						ContentValues values = new ContentValues(3);
						values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
								new Date().getTime());
						getContentResolver().update(uri, values, null, null);

						// mHandler receives this transfer's status messages. mProgress is created
						// before checkBluetooth, so progress messages can reach it, and the
						// layout's progress bar is hidden and handed to PrintProgressAsync.
						mBluetoothFileTransfer = new BluetoothFileTransfer(
								GalleryNewBigActivity.this, null, uri, mHandler);

						ProgressBar progressBar = (ProgressBar) findViewById(R.id.idProgressBar);
						progressBar.setVisibility(View.GONE);
						mProgress = new PrintProgressAsync(progressBar, null);
						mProgress.execute();

						mBluetoothFileTransfer.checkBluetooth();

					} catch (Exception e) {
						e.printStackTrace();
						show_pb = false;
					}

				}
			}, 0);

		}
	}
	/**
	 * Adapter over mArItem. Positions are list indexes and ids equal positions, so mArItem's order
	 * is the gallery's order.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mArItem.size();
		}

		public Object getItem(int position) {
			return mArItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				// first time this cell is used; make a new ImageView
				imageView = new ImageView(mContext);
			} else {
				// re-use old ImageView
				imageView = (ImageView) convertView;
			}

			try {
				// Decodes the full file on every call, with no caching. The WeakReference is read
				// at once, and the ImageView then holds the drawable strongly.
				String path = mArItem.get(position);
				WeakReference<Drawable> drawableRef = new WeakReference<Drawable>(
						Drawable.createFromPath(path));
				imageView.setImageDrawable(drawableRef.get());

				int height = getResources().getDisplayMetrics().heightPixels;
				Log.d("hh", "-" + height);

				// Each cell is the screen width less 100 pixels by 60 percent of the screen
				// height, for example 980 by 1152 on a 1080 by 1920 screen. FIT_CENTER scales the
				// image inside the 10-pixel padding.
				int w = getResources().getDisplayMetrics().widthPixels - 100;
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(w, (int)(height * 0.6f)));
				imageView.setPadding(10, 10, 10, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}

	}

	/**
	 * Shows a long toast. The caller must be on a thread with a looper, such as the UI thread.
	 */
	public void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
