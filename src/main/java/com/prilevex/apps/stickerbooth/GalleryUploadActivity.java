/*
 * A form screen uploads a sticker image file to a gallery server together with a nickname, title
 * and comment. onCreate reads the file path, user code and nickname from the launching intent,
 * fills the form and, for the "ZH" language setting, swaps the labels and OK button image.
 * OnUpload checks that all three text fields are filled, then runs sendMultipartPost on a
 * background thread, which encodes name/value pairs as a multipart/form-data POST. The response
 * text decides which toast is shown, and every outcome hides the progress bar on the main thread.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GalleryUploadActivity extends Activity {

	URL targetURL = null;

	String userCode;

	String nickName;
	/**
	 * The boundary is fixed; sendMultipartPost puts "--" before it for each part and after it for
	 * the closing line.
	 */
	private static String makeDelimeter() {
		return "---------------------------formpart";
	}

	public void OnClose(View v) {
		finish();
	}

	EditText edNick;
	EditText edTitle;
	EditText edComment;

	/**
	 * Path of the sticker file to send, taken from the "path" intent extra; null if the extra is
	 * missing.
	 */
	String path;
	
	/**
	 * Checks nickname, title and comment in that order and stops at the first empty one, showing a
	 * message in the current language.
	 */
	public void OnUpload(View v) {
		
		// length() counts characters, so a field holding only spaces passes this check.
		if(edNick.length() == 0){
			if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
				Toast.makeText(getBaseContext(), "空洞", Toast.LENGTH_SHORT)
				.show();
			}else{
				Toast.makeText(getBaseContext(), "별명을 입력하세요.", Toast.LENGTH_SHORT)
				.show();
			}
			return;
		}
		
		if(edTitle.length() == 0){
			
			
			if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
				Toast.makeText(getBaseContext(), "空洞", Toast.LENGTH_SHORT)
				.show();
			}else{
				Toast.makeText(getBaseContext(), "제목을 입력하세요.", Toast.LENGTH_SHORT)
				.show();
			}
				
			return;
		}
		
		if(edComment.length() == 0){
			
			if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
				Toast.makeText(getBaseContext(), "空洞", Toast.LENGTH_SHORT)
				.show();
			}else{
				Toast.makeText(getBaseContext(), "내용을 입력하세요.", Toast.LENGTH_SHORT)
				.show();
			}
				
			return;
		}
		
		// Shown before the thread starts; each of the three result paths below posts a task that
		// hides it again.
		prgressbar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Alternates field name and value, giving five pairs (ten entries); the last value
				// is a File, so it is sent as a file part.
				ArrayList<Object> params = new ArrayList<Object>(5);
				params.add("user_code");
				params.add(userCode);
				params.add("nick_name");
				params.add(edNick.getEditableText().toString());
				params.add("title");
				params.add(edTitle.getEditableText().toString());
				params.add("comment");
				params.add(edComment.getEditableText().toString());

				params.add("sicker_file");

				File file = new File(path);
				params.add(file);

				try {

					URL url = null;
					
					// Each language has its own default upload address, which can be replaced
					// through a JVM system property.
					if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
						url = new URL(System.getProperty("gallery.upload_url_zh", "http://203.0.113.42/sticker_gallery_cn/ProcessGalleryUpload.jsp"));
					}else{
						url = new URL(System.getProperty("gallery.upload_url", "http://gallery-server.example:8080/sticker_gallery/ProcessGalleryUpload.jsp"));
					}	
					

					InputStream ins = sendMultipartPost(url, params);

					StringBuffer result = new StringBuffer();
					int k;
					// Reads one byte at a time and turns each byte into one char, so the text is
					// not decoded as a multi-byte charset.
					while ((k = ins.read()) != -1) {
						result.append((char) k);
					}
					ins.close();
					String strResult = result.toString();
					Log.d("upload", "result:" + strResult.trim());

					// Only a trimmed response starting with "1" counts as success; for example
					// "1\n" succeeds while "0" or an empty body fails.
					if (strResult.trim().startsWith("1")) {
						// success

						Handler handler = new Handler(getMainLooper());
						// The toast and progress bar must be touched on the UI thread, so the work
						// is posted to the main looper with no delay.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								prgressbar.setVisibility(View.GONE);
								
								if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
									Toast.makeText(getBaseContext(), "您已吐槽成功！", Toast.LENGTH_SHORT)
									.show();
								}else{
									Toast.makeText(getBaseContext(), "등록되었습니다.", Toast.LENGTH_SHORT)
									.show();
								}		
								
								// Only success closes the screen; on failure the form stays filled
								// so the user can try again.
								finish();
							}
						}, 0);

					} else {
						// fail

						Handler handler = new Handler(getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								prgressbar.setVisibility(View.GONE);
								
								if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
									Toast.makeText(getBaseContext(), "连接失败。", Toast.LENGTH_SHORT)
									.show();
								}else{
									Toast.makeText(getBaseContext(), "실패했습니다.", Toast.LENGTH_SHORT)
									.show();
								}
							}
						}, 0);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					Handler handler = new Handler(getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							prgressbar.setVisibility(View.GONE);
							
							if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
								Toast.makeText(getBaseContext(), "连接失败。", Toast.LENGTH_SHORT)
								.show();
							}else{
								Toast.makeText(getBaseContext(), "실패했습니다.", Toast.LENGTH_SHORT)
								.show();
							}
						}
					}, 0);
				}
			}
		}).start();
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Applies the panel style on top of each theme resource the activity applies.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}

	FrameLayout mainlayout;

	ProgressBar prgressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or every lookup below returns null.
		setContentView(R.layout.galley_upload_activity);
		path = getIntent().getStringExtra("path");
		userCode = getIntent().getStringExtra("usercode");

		Log.d("upload", "2=" + userCode);
		nickName = getIntent().getStringExtra("nickname");
		edTitle = (EditText) findViewById(R.id.upload_title);
		edComment = (EditText) findViewById(R.id.upload_comment);
		edNick = (EditText) findViewById(R.id.upload_nick);

		mainlayout = (FrameLayout) findViewById(R.id.gallery_upload_main);
		// Sizes the root layout to the full screen width and height in pixels.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels);
		mainlayout.setLayoutParams(layout);

		edNick.setText(nickName);

		// Other languages keep the texts and button image defined in the layout.
		if(Const.Global.LANGUAGE.equalsIgnoreCase("ZH")){
			
			TextView lblCommentTitle = (TextView) findViewById(R.id.gallery_upload_lbl_stickr_comment);
			TextView lblTitle = (TextView) findViewById(R.id.gallery_upload_lbl_stickr_title);
			TextView lblNickName = (TextView) findViewById(R.id.gallery_upload_lbl_nick);
			TextView lblPageTitle = (TextView) findViewById(R.id.gallery_upload_lbl_page_title);
			lblPageTitle.setText("上传表情");
			lblNickName.setText("作者昵称");
			lblTitle.setText("表情标题");
			lblCommentTitle.setText("表情说明");
			
			ImageButton btnOK = (ImageButton)findViewById(R.id.gallery_upload_btn_ok);
			btnOK.setBackgroundResource(R.drawable.btn_upload_ok_zh);			
		}
		
		prgressbar = (ProgressBar) findViewById(R.id.gallery_uplaod_main_progessbar);
		prgressbar.setVisibility(View.GONE);
	}

	// parmas holds alternating field names and values (String or File)
	public InputStream sendMultipartPost(URL url, ArrayList<Object> parmas)
			throws IOException {

		// No data is sent until getOutputStream is called, so the method and headers below must be
		// set first.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		String delimiter = makeDelimeter();
		String crlf = "\r\n";

		BufferedOutputStream post = null;

		byte[] crlfData = crlf.getBytes();
		byte[] delimiterData = delimiter.getBytes();
		byte[] dataStr = "Content-Disposition: form-data; name=".getBytes();
		byte[] quotTion = "\"".getBytes();
		byte[] typeStr = "Content-Type: application/octet-stream".getBytes();
		byte[] fileNameStr = "; filename=".getBytes();
		byte[] dashStr = "--".getBytes();

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
						+ delimiter);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		try {
			post = new BufferedOutputStream(conn.getOutputStream());

			Object[] array = new Object[parmas.size()];

			parmas.toArray(array);

			// Each pass uses a name at i and its value at i+1; the ++i at the end together with
			// the loop's ++i moves forward two entries.
			for (int i = 0; i < array.length; ++i) {

				post.write(dashStr);
				post.write(delimiterData);
				post.write(crlfData);

				post.write(dataStr);
				post.write(quotTion);
				post.write(((String) array[i]).getBytes());
				post.write(quotTion);

				// A text part is the header line, a blank line, the value and CRLF; ("title","Hi")
				// becomes name="title", blank line, Hi.
				if (array[i + 1] instanceof String) {
					post.write(crlfData);
					post.write(crlfData);
					post.write(((String) array[i + 1]).getBytes());
					post.write(crlfData);

				} else {

					// A File part gives its absolute path as the filename; any other non-String
					// value gets an empty filename and no body.
					if (array[i + 1] instanceof File) {
						File file = (File) array[i + 1];
						post.write(fileNameStr);
						post.write(quotTion);
						post.write(file.getAbsolutePath().getBytes());
						post.write(quotTion);
					} else {
						post.write(fileNameStr);
						post.write(quotTion);
						post.write(quotTion);
					}

					post.write(crlfData);
					post.write(typeStr);
					post.write(crlfData);
					post.write(crlfData);

					if (array[i + 1] instanceof File) {
						BufferedInputStream in = null;
						try {
							File file = (File) array[i + 1];
							in = new BufferedInputStream(new FileInputStream(
									file));

							// Copies the file into the request in 8192-byte chunks until read
							// returns -1.
							byte[] b = new byte[8192];
							while (true) {
								int read = in.read(b);
								if (read == -1)
									break;
								post.write(b, 0, read);
							}

						} finally {
							// Errors from close are ignored so they do not hide an exception
							// thrown while copying.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
								}
							}
						}
					}

					post.write(crlfData);
				}

				// Writes the closing boundary after the last pair; with ten entries this happens
				// when i is 8.
				if (i + 2 == array.length) {
					post.write(dashStr);
					post.write(delimiterData);
					post.write(dashStr);
					post.write(crlfData);
				}

				++i;
			}

			post.flush();
		} finally {
			if (post != null) {
				post.close();
			}
		}

		// Reading the response sends the request; HttpURLConnection throws IOException here for
		// error status codes.
		return conn.getInputStream();
	}
}
