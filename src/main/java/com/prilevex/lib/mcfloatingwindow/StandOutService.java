/*
 * Runs a background thread that checks the first entry of the running-process list every second.
 * While that entry is one of three messenger packages, the service shows a draggable ImageButton
 * in an overlay window. The thread only flips m_is_show and posts message 0 or 1; messageHandler
 * then calls showIcon or hideIcon on the thread that created the handler. A tap opens the activity
 * stored by StandOut, a drag moves the icon within the screen, and hideIcon saves the position so
 * the next showIcon restores it.
 */
package com.prilevex.lib.mcfloatingwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class StandOutService extends Service {
	public static final String TAG = "STAND_OUT";
	private WindowManager mWindowManager;
	private ImageButton mPopupView;
	private WindowManager.LayoutParams mParams;
	public int m_res_id_normal;
	public int m_res_id_pressed;
	public String m_act_start;
	/**
	 * -1 means the bounds are not yet computed. They are set on the first touch, because the
	 * button's width and height are 0 until it has been laid out.
	 */
	private int MAX_X = -1;
	private int MAX_Y = -1;
	private float START_X, START_Y;
	private int PREV_X, PREV_Y;
	private volatile boolean m_running = true;
	private boolean m_polling = false;
	ActivityManager mActivityManager;
	boolean m_is_show = false;

	private String m_kakao = "com.kakao.talk";
	private String m_line = "jp.naver.line.android";
	private String m_tictok ="kr.co.tictocplus";
	/**
	 * Set by the poll thread to the matching package name each time the icon appears.
	 */
	public static String SELECTED_PACKPAGE = "" ;
	
	private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Intent intent;
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				if (MAX_X == -1)
					setMaxPosition();

				// Raw coordinates are relative to the screen, so the drag offset stays correct
				// while the window itself moves.
				START_X = event.getRawX();
				START_Y = event.getRawY();
				PREV_X = mParams.x;
				PREV_Y = mParams.y;

				mPopupView.setBackgroundResource(m_res_id_pressed);
				break;

			case MotionEvent.ACTION_UP:
				mPopupView.setBackgroundResource(m_res_id_normal);
				int up_x = (int) event.getRawX();
				int up_y = (int) event.getRawY();

				// A release closer than 10 pixels to the press counts as a tap. For example, down
				// at (100,100) and up at (106,108) gives sqrt(36+64) = 10, which is not below 10,
				// so it is treated as a drag.
				if (getDistance(up_x, up_y, (int) START_X, (int) START_Y) < 10) {
					intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("stand_out", true);
					// m_act_start is a class name inside this app's own package, as stored by
					// StandOut.start.
					intent.setComponent(new ComponentName(
							getBaseContext().getPackageName(), m_act_start));
					startActivity(intent);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// New position = position at press + finger travel. For example, PREV_X 688 and a
				// move of -50 gives 638, which optimizePosition then clamps.
				int x_cord = (int) (event.getRawX() - START_X);
				int y_cord = (int) (event.getRawY() - START_Y);

				mParams.x = x_cord + PREV_X;
				mParams.y = y_cord + PREV_Y;

				optimizePosition();
				mWindowManager.updateViewLayout(mPopupView, mParams);
				break;
			}
			return true;
		}
	};

	private void hideIcon() {
		try {
			if (mWindowManager != null && mPopupView != null) {
				PreferHelperStandout pref = new PreferHelperStandout(
						getBaseContext());
				pref.setX(mParams.x);
				pref.setY(mParams.y);
				mWindowManager.removeView(mPopupView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clamps the top-left corner to [0, MAX_X] × [0, MAX_Y]. The lower bound is applied last, so a
	 * negative MAX (icon larger than the screen) yields 0.
	 */
	private void optimizePosition() {

		if (mParams.x > MAX_X)
			mParams.x = MAX_X;
		if (mParams.y > MAX_Y)
			mParams.y = MAX_Y;

		if (mParams.x < 0)
			mParams.x = 0;
		if (mParams.y < 0)
			mParams.y = 0;

	}

	private void setMaxPosition() {
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		MAX_X = metrics.widthPixels - mPopupView.getWidth();
		MAX_Y = metrics.heightPixels - mPopupView.getHeight();
	}

	double getDistance(int x1, int y1, int x2, int y2) {

		return Math.sqrt((Math.pow(Math.abs(x2 - x1), 2) + Math.pow(
				Math.abs(y2 - y1), 2)));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Skips rotation handling while no icon is shown. Otherwise it recomputes the bounds for
		// the new screen size and pulls the icon back inside.
		if (!m_is_show)
			return;
		setMaxPosition();
		optimizePosition();
		mWindowManager.updateViewLayout(mPopupView, mParams);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

	}

	@Override
	public void onDestroy() {
		// Saves the position and removes the view. Clearing m_running ends the poll loop only at
		// its next check, which can be up to a second later.
		hideIcon();
		m_running = false;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Re-reads the settings on every start, so new icons from a repeated StandOut.start apply
		// at the next showIcon even while the poll thread is already running.
		PreferHelperStandout pref = new PreferHelperStandout(getBaseContext());
		m_res_id_normal = pref.getResNormal();
		m_res_id_pressed = pref.getResPress();
		m_act_start = pref.getActName();

		// Poll the foreground process every second; show the icon only over the supported messengers.
		// A repeated start reuses the running poll.
		if (m_polling)
			return;
		m_polling = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (m_running) {
					ActivityManager.RunningAppProcessInfo info = mActivityManager
							.getRunningAppProcesses().get(0);
					String psAppName = info.processName;
					if (psAppName.equalsIgnoreCase(m_kakao)
							|| psAppName.equalsIgnoreCase(m_line)
							|| psAppName.equalsIgnoreCase(m_tictok)

					) {
						// Messages are sent only on a change, so the icon is added once when a
						// messenger comes forward and removed once when it leaves.
						if (m_is_show == false) {
							SELECTED_PACKPAGE = psAppName ;
							m_is_show = true;
							messageHandler.sendEmptyMessage(0);
						}

					} else {
						if (m_is_show == true) {
							m_is_show = false;
							messageHandler.sendEmptyMessage(1);
						}

					}
					SystemClock.sleep(1000);
				}

			}
		}).start();

	}

	Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0)
				showIcon();
			else
				hideIcon();
			// Returning false also passes the message on to Handler.handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	public void showIcon() {
		// A new button and new layout params are built on each show, after hideIcon has removed
		// the previous view. MAX_X and MAX_Y are not reset here, so bounds computed for an earlier
		// button are reused.
		mPopupView = new ImageButton(this);
		mPopupView.setBackgroundResource(m_res_id_normal);
		mPopupView.setOnTouchListener(mViewTouchListener);
		// Layout
		mParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, matching
		// the bounds from setMaxPosition.
		mParams.gravity = Gravity.TOP | Gravity.LEFT;
		mParams.alpha = 1.0f;

		PreferHelperStandout pref = new PreferHelperStandout(getBaseContext());
		mParams.x = pref.getX();
		mParams.y = pref.getY();

		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mPopupView, mParams);
	}
}
