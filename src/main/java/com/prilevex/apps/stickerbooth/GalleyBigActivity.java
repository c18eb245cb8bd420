/*
 * Shows the PNG files of the gallery folder one page at a time in a full-width gallery, and lets
 * the user delete or share the selected image. The gallery opens at the position passed in the
 * "no" extra. A share button sets the show_pb busy flag and shows the progress bar. About 500 ms
 * later, the file selected at that moment is copied into MediaStore and a send intent is launched
 * for its content Uri. onActivityResult clears the busy state for any result, and it deletes the
 * selected file and closes the screen when GalleyDialog returns 1 for request 100.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

import com.prilevex.app.incard.util.AppUtil;
import com.prilevex.app.incard.view.OneFlingGallery;
import com.prilevex.apps.stickerbooth.Const.Global;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleyBigActivity extends Activity {
	OneFlingGallery mVf_gallery;
	String target_folder;
	/**
	 * Absolute paths of the listed PNG files. Adapter positions and the gallery selection both
	 * index into this list, so it is filled before the adapter is attached.
	 */
	ArrayList<String> mArItem = null;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static GalleyBigActivity me;

	ProgressBar pb;
	private String objData;
	private String mimeType;
	/**
	 * Busy flag: it is set by a share tap and cleared by any activity result, a MediaStore failure
	 * or the missing-app path. While it is true, further share taps are ignored.
	 */
	boolean show_pb = false;
	ViewGroup relativeTop;
	
	
	/**
	 * Appends each plain file directly inside f whose suffix from the last dot is .png in any
	 * case, in the order AppUtil.sort returns. Subfolders are skipped, not descended into, and
	 * nothing is added when f is not a directory.
	 */
	private void getFileList(File f, ArrayList<String> aiItem) {
		if (f.isDirectory()) {
			File[] flist = AppUtil.sort(f.listFiles());
			for (File file : flist) {
				if (file.isDirectory())
					continue;

				// files without an extension are skipped
				if (file.getAbsolutePath().lastIndexOf(".") < 0)
					continue;

				// Takes everything from the last dot onward, so "a.PNG" gives ".PNG", which the
				// case-insensitive test accepts.
				String ext = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
				if (ext.equalsIgnoreCase(".png")) {
					aiItem.add(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Looks up the views, builds the file list and only then attaches the adapter, because the
	 * adapter reads mArItem for its count and its items.
	 */
	private void initUI() {

		pb = (ProgressBar) findViewById(R.id.main_progessbar);

		mVf_gallery = (OneFlingGallery) findViewById(R.id.vf_big_galley);

		target_folder = App.PathGallery;
		mArItem = new ArrayList<String>();
		getFileList(new File(target_folder), mArItem);

		ImageAdapter mImgAdpt = new ImageAdapter(getBaseContext());
		mVf_gallery.setAdapter(mImgAdpt);
		// Starting page from the "no" extra, default 0. It indexes mArItem, so it has to match the
		// order getFileList produces.
		int position = getIntent().getIntExtra("no", 0);
		mVf_gallery.setSelection(position);

		View kakao_story = findViewById(R.id.big_galley_ks);
		View kakao_talk = findViewById(R.id.big_galley_kakao);

		// The com.kakao.story and com.kakao.talk share buttons are hidden for the G_FREE app type
		// or when the language is fixed.
		if (Global.App_TYPE.equalsIgnoreCase("G_FREE") || Global.LANG_FIXED) {
			kakao_story.setVisibility(View.GONE);
			kakao_talk.setVisibility(View.GONE);
		}

		try {
			relativeTop = (ViewGroup) findViewById(R.id.gallery_big_top_bg);
			// Top bar height is 8% of the screen height. For example, 1280 px gives 102.4, which
			// the cast truncates to 102 px.
			LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.08));
			relativeTop.setLayoutParams(pm);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextView title = (TextView)findViewById (R.id.gallery_big_activity_title);
		
		// Title follows Global.LANGUAGE for ZH, KO, JA and ID; any other value keeps the layout's
		// own text.
		if(Global.LANGUAGE.equalsIgnoreCase("ZH"))title.setText(R.string.mysticker_zh);
		else if(Global.LANGUAGE.equalsIgnoreCase("KO"))title.setText(R.string.mysticker_ko);
		else if(Global.LANGUAGE.equalsIgnoreCase("JA"))title.setText(R.string.mysticker_jp);		
		else if(Global.LANGUAGE.equalsIgnoreCase("ID"))title.setText(R.string.mysticker_id);
		
	}

	/**
	 * Supplies one page per path in mArItem, reading the activity's list each time it is called.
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

		/**
		 * Reuses convertView when given, decodes the file at that position into a drawable, and
		 * sizes the view to the screen width and a height picked from the screen height. Any
		 * exception is printed and the view is returned as it stands.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			try {
				String p = mArItem.get(position);
				// createFromPath decodes the file at full size; a null result for an unreadable
				// file leaves the view without an image.
				Drawable img = new WeakReference<Drawable>(BitmapDrawable.createFromPath(p)).get();
				imageView.setImageDrawable(img);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				
				int height = getResources().getDisplayMetrics().heightPixels;
				Log.d("hh", "-" + height);
				
				// item height picked per known screen height
				int h = 590;
				// For example, a 1184 px screen gives 1017, a 1920 px screen gives 1400, and a
				// height not listed, such as 720, falls back to 590.
				if (height == 800)  h = 590;
				else if (height == 1280 || height == 1184) h = 1017;
				else if (height == 1024) h = 813;
				else if (height == 1232) h = 1000;
				else if (height == 1920) h = 1400;
				else h = 590;
				
				
				int w = getResources().getDisplayMetrics().widthPixels;
				// Gallery.LayoutParams is used because these views are laid out as children of the
				// gallery.
				imageView.setLayoutParams(new Gallery.LayoutParams(w, h));
				imageView.setPadding(10, 10, 10, 10);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galley_big_activity);
		// me is assigned before initUI builds the screen.
		me = this;
		initUI();
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens the confirmation dialog with request code 100; the file is only removed later, in
	 * onActivityResult, if the dialog returns 1.
	 */
	public void onDel(View v) {
		Intent i = new Intent(getBaseContext(), GalleyDialog.class);
		i.putExtra("cnt", "1");
		startActivityForResult(i, 100);
	}

	/**
	 * Copies the file into MediaStore and sends the returned content Uri with the generic share
	 * chooser. A failure is printed and ends the busy state, since no activity result will arrive
	 * to clear show_pb.
	 */
	public void DoFacebook(String path) {

		try {

			File file = new File(path);

			String fileNameToSave = file.getAbsolutePath();
			// insertImage copies the file into the media store and returns the new content Uri as
			// a string. A null result makes Uri.parse throw, which lands in the catch block below.
			String url = MediaStore.Images.Media.insertImage(getContentResolver(), fileNameToSave, "", "");
			Uri bmpUri = Uri.parse(url);

			Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
			share_intent.addCategory(Intent.CATEGORY_DEFAULT);
			share_intent.putExtra("exit_on_send", true);
			share_intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			share_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			share_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			share_intent.setType("image/jpeg");

			// Request code 1234 is not checked anywhere; its result only ends the busy state.
			startActivityForResult(share_intent,1234);
		} catch (Exception e) {
			e.printStackTrace();
			show_pb = false;
			pb.setVisibility(View.INVISIBLE);
		}

	}

	public void onFacebook(View v) {
	}

	/**
	 * Does nothing while a share is in progress. Otherwise it shows the progress bar and, after
	 * 500 ms on this thread's looper, passes the then-selected file to DoFacebook.
	 */
	public void onShare(View v) {
		if (!show_pb) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int pos = mVf_gallery.getSelectedItemPosition();
					// The selection is read when the delayed message runs, not when the button was
					// tapped.
					String file_path = mArItem.get(pos);

					DoFacebook(file_path);

				}
			}.sendEmptyMessageDelayed(0, 500);
		}

	}

	/**
	 * Every result, whatever its request code, clears the busy flag and hides the bar. For request
	 * 100 with result 1, the file at the current selection is deleted and the activity finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		
		show_pb = false;
		pb.post(new Runnable() {
			public void run() {
				pb.setVisibility(View.INVISIBLE);

			}
		});
		

		if (requestCode == 100 && resultCode == 1) {
			int pos = mVf_gallery.getSelectedItemPosition();
			String path = mArItem.get(pos);
			File delfile = new File(path);
			delfile.delete();
			finish();
		}
	}


	/**
	 * Same busy guard and 500 ms delay as onShare, but the selected file goes to sendKS.
	 */
	public void onKS(View v) {
		if (!show_pb) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int pos = mVf_gallery.getSelectedItemPosition();
					String file_path = mArItem.get(pos);
					sendKS(file_path);

				}
			}.sendEmptyMessageDelayed(0, 500);
		}
	}

	/**
	 * Same busy guard and delay as onShare, handing the selected file to sendKakao.
	 */
	public void onKakao(View v) {
		if (!show_pb) {
			show_pb = true;
			pb.setVisibility(View.VISIBLE);
			new Handler() {
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int pos = mVf_gallery.getSelectedItemPosition();
					String file_path = mArItem.get(pos);
					sendKakao(file_path);

				}
			}.sendEmptyMessageDelayed(0, 500);
		}
	}

	public void onTwitter(View v) {
	}

	/**
	 * A first pass reads only the bounds. If both sides are positive, inSampleSize grows from 4
	 * until either scaled side no longer exceeds its target, steps back by one, and the file is
	 * decoded at that factor. Example: 1800x1200 with targets of 200 stops at 6 (1200/6 = 200) and
	 * decodes at 5, which the decoder rounds down to 4, giving 450x300. Returns null when no
	 * bounds are read.
	 */
	public static Bitmap loadResizedBitmap(String path, int requiredWidth, int requiredHeight, boolean useMax) {

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 8;
		BitmapFactory.decodeFile(path, options);

		int outWidth = options.outWidth;
		int outHeight = options.outHeight;

		if (outHeight > 0 && outWidth > 0) {
			options.inJustDecodeBounds = false;

			options.inSampleSize = 4;
			while (outWidth / options.inSampleSize > requiredWidth && outHeight / options.inSampleSize > requiredHeight) {
				options.inSampleSize++;
			}

			options.inSampleSize--;

			return BitmapFactory.decodeFile(path, options);

		}

		return null;
	}

	/**
	 * Returns a reduced bitmap for an existing file using 200x200 targets, or null when the file
	 * is missing or its bounds can't be read.
	 */
	public Bitmap getPathToDrawble(String path) {

		if (new File(path).exists()) {
			return loadResizedBitmap(path, 200, 200, true);
		}
		return null;
	}

	/**
	 * Reads mArItem at the gallery's selected position, so it needs a non-empty list with an item
	 * selected.
	 */
	public String getCurImagePath() {
		int pos = mVf_gallery.getSelectedItemPosition();
		String p = mArItem.get(pos);

		return p;
	}

	public void onBack(View v) {
		finish();
	}
	
	/**
	 * As in DoFacebook, the file is copied into MediaStore and its content Uri is returned; on a
	 * failure the busy state ends and null is returned.
	 */
	private Uri storeUri(String file_path) {
		try {
			return Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file_path, "", ""));
		} catch (Exception e) {
			e.printStackTrace();
			show_pb = false;
			pb.setVisibility(View.INVISIBLE);
			return null;
		}
	}

	/**
	 * Sends the image straight to the Kakao Story package. As in DoFacebook, the file is copied
	 * into MediaStore and its content Uri is sent; if that fails the busy state ends.
	 */
	public void sendKS(final String file_path) {

		// When installKS returns false it has already cleared the busy state and opened a store
		// page, so nothing is sent.
		if(installKS()) {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);

			share.setType("image/png");
			Uri uri = storeUri(file_path);
			if (uri == null) return;
			share.putExtra(Intent.EXTRA_STREAM, uri);

			// setPackage sends straight to that one package instead of showing a chooser.
			share.setPackage("com.kakao.story");
			startActivityForResult(share,1234);
		}

	}
	
	private void setObjectDataToSend(String data, String type) {
		objData = data;
		mimeType = type;
	}
	
	// opens the store page when Kakao Story is not installed
	private boolean installKS(){
		// A version string of "0" from AppUtil.getRealAppsVersion counts as not installed. In that
		// case the busy state is cleared, and on the main looper the tstore product page opens
		// when Global.MARKET is "T", or the market details page otherwise; the method then returns
		// false.
		if(AppUtil.getRealAppsVersion(getBaseContext(), "com.kakao.story") == "0"){
			
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);

				}
			});
			
			Handler handle = new Handler(getMainLooper());
			// Posted with zero delay, so the store page starts after this call has returned false.
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					
						if (Global.MARKET.equalsIgnoreCase("T")) {
							Intent ks_intent = new Intent(Intent.ACTION_VIEW);
							ks_intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000280650/0"));
							startActivity(ks_intent);
						}else {
							Intent ks_intent = new Intent(Intent.ACTION_VIEW);
							ks_intent.setData(Uri.parse("market://details?id=" + "com.kakao.story"));
							startActivity(ks_intent);
						}
				        
				}
			}, 0);
			
			return false;
		}else{
			return true;
		}
	}
	
	// opens the store page when KakaoTalk is not installed
	private boolean installKakao(){
		// Same check and store fallback as installKS, for the com.kakao.talk package.
		if(AppUtil.getRealAppsVersion(getBaseContext(), "com.kakao.talk") == "0"){
			
			show_pb = false;
			pb.post(new Runnable() {
				public void run() {
					pb.setVisibility(View.INVISIBLE);

				}
			});
			
			Handler handle = new Handler(getMainLooper());
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					
						if (Global.MARKET.equalsIgnoreCase("T")) {
							Intent talk_intent = new Intent(Intent.ACTION_VIEW);
							talk_intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
							startActivity(talk_intent);
						}else {
							Intent talk_intent = new Intent(Intent.ACTION_VIEW);
							talk_intent.setData(Uri.parse("market://details?id=" + "com.kakao.talk"));
							startActivity(talk_intent);
						}
				        
				}
			}, 0);
			
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Mirrors sendKS for com.kakao.talk: PNG type, a MediaStore Uri from storeUri, request code
	 * 1234, and an early return when storeUri fails.
	 */
	public void sendKakao(String file_path) {
		
		if(installKakao()) {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);

			share.setType("image/png");
			Uri uri = storeUri(file_path);
			if (uri == null) return;
			share.putExtra(Intent.EXTRA_STREAM, uri);

			share.setPackage("com.kakao.talk");
			startActivityForResult(share,1234);
		}
	}

}
