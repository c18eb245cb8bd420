/*
 * Shows a video ad campaign in a dimmed dialog, plays it, and when the video finishes asks the
 * reward server to credit the user, unless the campaign has no auth key. onCreate copies the
 * campaign into fields, builds the whole view tree in code, and 500 ms later starts loading the
 * video. MediaPlayer callbacks then drive the rest: onPrepared starts playback and a 100 ms
 * countdown loop, onCompletion shows the replay overlay and calls sendRewardRequest, and onError
 * retries once before giving up. The server reply arrives through onNetResponseListener in
 * handleResponse, which may open the landing page, show a toast or show an alert. The flags
 * videoCompleted, freeAd and alreadyParticipated are shared by these paths and decide whether the
 * user may leave or open the landing page, and whether a reward is requested.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.model.CampaignData;
import com.igaworks.adpopcorn.cores.network.HttpRequestManager;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.util.RecycleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the network listener so that the reward request sent with code 16 reports back to
 * this same dialog instance.
 */
public class VideoCampaignDialog extends Dialog implements HttpRequestManager.NetResponseListener {

	private Context context;
	/**
	 * Kept so that every alert built by the show* methods uses the same theme as this dialog.
	 */
	private int dialogTheme;
	/**
	 * Video width in pixels; the video, thumbnail and replay overlay all take their width from it,
	 * and their heights follow from it through fixed ratios.
	 */
	private int videoWidth;

	private Initializer strings;
	private CampaignData campaign;

	/**
	 * Per-axis factors from ActivityUtils; each layout size in buildLayout is written for a base
	 * design and multiplied by these, e.g. a 100 unit icon becomes 150 px when scaleWidth is 1.5.
	 */
	private double scaleWidth, scaleHeight;

	private LinearLayout progressContainer, replayContainer;

	private ResizableVideoView videoView;
	private ProgressBar progressBar;
	private TextView linkTextView, timeView;
	private ImageView thumbnailView, playButton;

	private String conversionUrl;
	private String signSecret, authKey;

	private int retryCount;
	/**
	 * duration is the prepared video's length in milliseconds and is also the progress bar
	 * maximum; seekPosition is a resume point that onPrepared applies only when it lies strictly
	 * between 0 and duration.
	 */
	private int duration, seekPosition;
	/**
	 * Doubles as the countdown loop's stop switch: the runnable re-posts itself only while this
	 * field is non-null, so setting it to null ends the loop.
	 */
	private Runnable progressUpdater;

	private String appName, iconUrl, campaignTitle, redirectUrl;
	private String videoUrl, clickUrl, thumbnailUrl;
	private int actionType;

	/**
	 * freeAd means no reward is at stake, so the user may leave or open the landing page at once;
	 * alreadyParticipated suppresses the reward request on completion.
	 */
	private boolean freeAd, videoCompleted, alreadyParticipated, videoUnavailable;

	/**
	 * Created lazily in initFields and reused for every reward request, including retries from the
	 * network error alert.
	 */
	private HttpRequestManager requester;

	private final String LOG_TAG = "APVideoCampaignDialog";
	private boolean hasThumbnail = false;
	private boolean openBrowserOnClose = false;

	/**
	 * At most one alert is held at a time; each show* method first closes the current one through
	 * dismissAlert.
	 */
	private AdDialogs.ChoiceDialog alertDialog;

	/**
	 * Only stores its arguments; nothing is read from the campaign until onCreate calls
	 * initFields.
	 */
	public VideoCampaignDialog(Context context, int theme, int videoWidth, CampaignData campaign, Initializer strings) {
		super(context, theme);
		this.context = context;
		this.dialogTheme = theme;
		this.videoWidth = videoWidth;
		this.campaign = campaign;
		this.strings = strings;
	}

	/**
	 * The order matters: initFields must run before buildLayout, which reads the scale factors,
	 * flags and labels, and loading is deferred until buildLayout has created videoView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes wholesale, leaving only the dim flag
		// and a 0.9 dim amount set explicitly.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.9f;
		getWindow().setAttributes(lpWindow);

		initFields();
		View view = buildLayout();
		setContentView(view);
		// Posted on the video view with a 500 ms delay, so the spinner and the video load start
		// only after the content view has been attached.
		videoView.postDelayed(new Runnable() {
			public void run() {
				VideoCampaignDialog.this.showLoading();
				loadVideo();
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		// Leaving is allowed directly only after the video has finished or when no reward depends
		// on watching; otherwise the user must confirm in the exit alert.
		if (VideoCampaignDialog.this.videoCompleted
				|| VideoCampaignDialog.this.freeAd) {
			dismiss();
		} else {
			showExitDialog();
		}
	}

	/**
	 * Tears down in a fixed order: views are recycled, the countdown switch is cleared so a
	 * pending tick does not re-post, and playback is stopped before videoView is dropped.
	 */
	public void onStop(){
		super.onStop();
		
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		
		if(progressUpdater != null){
			progressUpdater = null;
		}
		hideLoading();
		if(videoView != null){

			videoView.stopPlayback();
			videoView = null;
		}	
	}
	
	/**
	 * Copies the campaign values into fields and derives the flags that buildLayout and the
	 * playback callbacks rely on.
	 */
	private void initFields() {
		scaleWidth = ActivityUtils.getWidthScale();
		scaleHeight = ActivityUtils.getHeightScale();

		signSecret = campaign.getSignSecret();
		authKey = campaign.getAuthKey();

		appName = campaign.getAppName();
		iconUrl = campaign.getIconUrl();
		campaignTitle = campaign.getCampaignTitle();
		redirectUrl = campaign.getRedirectUrl();
		videoUrl = campaign.getVideoUrl();
		clickUrl = campaign.getClickUrl();
		actionType = campaign.getActionType();
		thumbnailUrl = campaign.getThumbnailUrl();

		openBrowserOnClose = campaign.isOpenBrowserOnClose();

		// A seek position of -1 falls outside the range onPrepared accepts, so playback starts
		// from the beginning.
		seekPosition = -1;
		retryCount = 0;
		freeAd = false;

		// A null or empty video URL marks the campaign as unplayable, and loadVideo then dismisses
		// the dialog.
		if (videoUrl == null || videoUrl.length() < 1) {
			videoUnavailable = true;
		} else {
			// Below API 14 the https scheme is rewritten to http before the URL is used for
			// playback.
			if (Build.VERSION.SDK_INT < 14) {
				if (videoUrl.contains("https://")) {
					videoUrl = videoUrl.replace("https://", "http://");
				}
			}
		}

		// The thumbnail is only fetched in buildLayout when this flag is set.
		if (thumbnailUrl == null || thumbnailUrl.length() < 1) {
			hasThumbnail = false;
		} else {
			hasThumbnail = true;
		}

		if (authKey == null || authKey.length() < 1) {
			// Without an auth key the video is only shown, no reward is requested.
			alreadyParticipated = true;
			freeAd = true;
		}

		// Reuses an existing requester if one is already set, so a second initFields call does not
		// create another.
		if (requester == null) {
			requester = new HttpRequestManager(context);
		}

		// The endpoint can be overridden with a system property; the staging switch on
		// AdPopcornManager selects which property and default are used.
		conversionUrl = !AdPopcornManager.useStagingServer ? System.getProperty("adpopcorn.reward_video_url", "https://rewards.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?")
				: System.getProperty("adpopcorn.reward_video_staging_url", "https://rewards-staging.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?");
	}

	/**
	 * Chooses between streaming and a cached local copy; every exception is swallowed, so a
	 * failure here leaves the loading spinner visible.
	 */
	private void loadVideo() {
		try {
			if (videoUnavailable) {
				VideoCampaignDialog.this.dismiss();
			}

			// Without external storage write permission nothing can be cached, so the network URL
			// is streamed directly.
			if (hasPermission(context,
					"android.permission.WRITE_EXTERNAL_STORAGE") == false) {
				Logger.log(context, LOG_TAG, "checkPermission : FALSE", 3);

				Uri uri = Uri.parse(videoUrl);
				videoView.setVideoURI(uri);
			} else {
				// With permission the cache is consulted first; on a miss, caching is started and
				// this playback still streams from the network, so only a later showing can use
				// the local file.
				String cachedPath = ImageLoader.getCachedPath(context, videoUrl, true);
				
				if (cachedPath == null) {
					Logger.log(context, LOG_TAG, "isLocalFileExist : FALSE", 3);
					ImageLoader.saveToCache(context, videoUrl);
					
					videoView.setVideoURI(Uri.parse(videoUrl));	// set network video url, not cache file path.
				}else {
					Logger.log(context, LOG_TAG, "isLocalFileExist path : " + cachedPath, 3);
					videoView.setVideoPath(cachedPath);	// use local file
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the 100 ms loop that updates the remaining-time label and the progress bar;
	 * onPrepared calls it after starting playback.
	 */
	private void startProgressUpdates() {
		
		if(progressUpdater != null){
			progressUpdater = null;
		}
		
		progressUpdater = new Runnable() {
			public void run() {
				try {
					if (timeView != null) {
						int position = videoView.getCurrentPosition();

						// Integer division turns milliseconds into whole seconds left: with
						// duration 30500 and position 10200, timeLeft is 20, shown as 00:20.
						int timeLeft = (duration - position) / 1000;
						int min = timeLeft / 60;
						int sec = timeLeft % 60;

						String leftText = String.format("%02d:%02d", Integer.valueOf(min), Integer.valueOf(sec));
						
						// Mixes milliseconds with seconds: for duration 30500 and timeLeft 20 this
						// gives (30500 - 20) / 1000 = 30, so it stays positive for any video of a
						// second or more plus the seconds left.
						int played = (duration - timeLeft) / 1000;
						// Once the countdown reaches zero the label is pinned to 00:00 instead of
						// showing a negative time.
						if ((played <= 0) || (timeLeft <= 0)) {							
							leftText = "00:00";
							timeView.setText(leftText);
						} else {
							timeView.setText(leftText);
							progressBar.setProgress(VideoCampaignDialog.this.videoView.getCurrentPosition());
						}

						// The bar maximum was set to duration, so the current position in
						// milliseconds can be used as the progress value directly.
						if (videoView.getCurrentPosition() > 0) {
							progressBar
									.setProgress(VideoCampaignDialog.this.videoView.getCurrentPosition());
						}
						// The posted runnable is whatever the field holds now; after onStop sets
						// it to null, the next tick does not re-post and the loop ends.
						if (progressUpdater != null && played > 0) {
							timeView.postDelayed(
									VideoCampaignDialog.this.progressUpdater,
									100L);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		this.progressUpdater.run();
	}

	/**
	 * Builds the tree as a FrameLayout: a vertical content column first, then the thumbnail, the
	 * replay overlay and the loading spinner stacked over it, with later children drawn on top.
	 */
	private View buildLayout() {
		FrameLayout rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout categoryLayout = new LinearLayout(context);
		categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsCategoryLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (100.0 * scaleWidth));
		paramsCategoryLayout.topMargin = (int) (40.0 * scaleHeight);
		paramsCategoryLayout.bottomMargin = (int) (17.0 * scaleHeight);
		paramsCategoryLayout.leftMargin = (int) (40.0 * scaleWidth);
		paramsCategoryLayout.rightMargin = (int) (40.0 * scaleWidth);
		categoryLayout.setLayoutParams(paramsCategoryLayout);
		categoryLayout.setGravity(Gravity.CENTER);

		contentLayout.addView(categoryLayout);

		final ImageView iconView = new ImageView(context);
		LinearLayout.LayoutParams paramIconView = new LinearLayout.LayoutParams(
				(int) (100.0 * scaleWidth), (int) (100.0 * scaleWidth));
		paramIconView.rightMargin = (int) (25.0 * scaleWidth);
		iconView.setLayoutParams(paramIconView);
		iconView.setScaleType(ScaleType.FIT_XY);
		// The icon loads asynchronously; the view stays empty if the callback receives a null
		// bitmap.
		ImageLoader.loadImage(
				context,
				iconUrl,
				iconView,
				(int) (100.0 * scaleWidth),
				(int) (100.0 * scaleWidth),
				new ImageLoader.ImageLoadCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						if (bitmap != null) {
							iconView.setImageBitmap(bitmap);
						}
					}
				});

		categoryLayout.addView(iconView);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsTitleLayout = new LinearLayout.LayoutParams(
				0, (int) (100.0 * scaleHeight), 1.0f);
		paramsTitleLayout.rightMargin = (int) (25.0 * scaleWidth);
		titleLayout.setLayoutParams(paramsTitleLayout);
		titleLayout.setGravity(Gravity.CENTER);

		TextView campaignTitleView = new TextView(context);
		LinearLayout.LayoutParams paramCampaignTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		campaignTitleView.setLayoutParams(paramCampaignTitle);
		campaignTitleView.setText(this.campaignTitle);
		campaignTitleView.setSingleLine();
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels scaled like the
		// layout.
		campaignTitleView.setTextSize(0, (int) (32.0 * scaleHeight));
		campaignTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		campaignTitleView.setGravity(Gravity.CENTER_VERTICAL);
		campaignTitleView.setTextColor(Color.parseColor("#ffffff"));

		TextView appNameView = new TextView(context);
		LinearLayout.LayoutParams paramAppName = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		appNameView.setLayoutParams(paramAppName);
		appNameView.setText(this.appName);
		appNameView.setSingleLine();
		appNameView.setTextSize(0, (int) (28.0 * scaleHeight));
		appNameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		appNameView.setGravity(Gravity.CENTER_VERTICAL);
		appNameView.setTextColor(Color.parseColor("#ffffff"));

		titleLayout.addView(campaignTitleView);
		titleLayout.addView(appNameView);

		categoryLayout.addView(titleLayout);

		ImageView closeView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (50.0 * scaleWidth), (int) (50.0 * scaleWidth));
		params.gravity = Gravity.TOP;
		closeView.setLayoutParams(params);
		closeView.setBackgroundDrawable(new BitmapDrawable(ResourceLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/close_icon.png")));
		closeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The close icon behaves exactly like the back key, including the exit
				// confirmation while a reward is pending.
				onBackPressed();
			}
		});
		categoryLayout.addView(closeView);

		// The custom view forces its measured size to videoWidth by getVideoHeight, independent of
		// the video's own aspect ratio.
		videoView = new VideoCampaignDialog.ResizableVideoView(context,
				videoWidth, getVideoHeight());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				videoWidth, getVideoHeight());
		videoView.setLayoutParams(params2);
		// Placing the video surface on top means it can hide views stacked over it, which is why
		// onCompletion hides the video view before showing the replay overlay.
		videoView.setZOrderOnTop(true);
		videoView.setBackgroundColor(Color.BLACK);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				hideLoading();
				// While a reward is pending, the landing controls are dimmed to signal that they
				// do not work yet; onCompletion restores them to white.
				if ((!videoCompleted) && (!freeAd)) {
					linkTextView.setTextColor(Color.parseColor("#80ffffff"));
					playButton.setColorFilter(-2130706433,
							PorterDuff.Mode.MULTIPLY);
				}
				// The progress bar shares the player's millisecond scale, so later setProgress
				// calls can pass player positions unchanged.
				duration = videoView.getDuration();
				progressBar.setMax(duration);
				if ((seekPosition > 0) && (seekPosition < duration)) {
					videoView.seekTo(seekPosition);
				}
				// INVISIBLE, so the thumbnail keeps its layout space while the video plays.
				thumbnailView.setVisibility(View.INVISIBLE);
				videoView.start();

				startProgressUpdates();
			}
		});
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// Marks the video as watched, closes any exit alert still open, fills the bar,
					// and either requests the reward or, when none applies, may open the landing
					// page; afterwards the replay overlay covers the video area.
					public void onCompletion(MediaPlayer mp) {						
						try {
							Logger.log(context, LOG_TAG, "onCompletion", 3);
							
							dismissAlert();
							videoCompleted = true;
							progressBar.setProgress(duration);
							linkTextView.setTextColor(Color.parseColor("#ffffff"));
							playButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

							// Only campaigns with an auth key that have not yet been credited send
							// the request; the loading spinner stays up until handleResponse hides
							// it.
							if ((!alreadyParticipated)) {
								showLoading();
								//Request reward
								sendRewardRequest();
							} else {
								Logger.log(context, LOG_TAG, "Free Ad or already participated", 3);

								if (campaign != null) {
									if (openBrowserOnClose) {
										// Open the landing page in the browser.
										openBrowser(campaign.getRedirectUrl());
									}
								}
							}
							// Hiding the top-most video surface lets the thumbnail and replay
							// overlay placed over the same area become visible.
							videoView.setVisibility(View.INVISIBLE);
							thumbnailView.setVisibility(View.VISIBLE);
							replayContainer.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							hideLoading();
						}
					}
				});
		// Picks a message from the extra code, not from what; -1004 maps to the I/O text, -1010 to
		// the unsupported text, -110 to the timeout text and every other code to the generic text.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				String msg = "onError : what : " + what + ", extra : " + extra;
				Logger.log(context, LOG_TAG, msg, 3);

				hideLoading();

				String errMsg = strings.videoErrorMessage;
				switch (extra) {
				case 1:
				case -2147483648:
					errMsg = strings.videoErrorMessage;
					break;
				case 100:
				case -1011:
					errMsg = strings.videoErrorMessage;
					break;
				case -1004:
					errMsg = strings.videoIoErrorMessage;
					break;
				case -1007:
					errMsg = strings.videoErrorMessage;
					break;
				case -1010:
					errMsg = strings.videoUnsupportedMessage;
					break;
				case -110:
					errMsg = strings.videoTimeoutMessage;
					break;
				case -1003:
				case 200:
				case 800:
				default:
					errMsg = strings.videoErrorMessage;
				}
				try {
					// The first error triggers one retry from the network URL, even if a cached
					// file was being played; a second error shows the message, and its confirm
					// button closes this dialog.
					if (retryCount >= 1) {
						showDialog(errMsg);
					} else {
						retryCount += 1;
						Uri uri = Uri.parse(videoUrl);
						videoView.setVideoURI(uri);
					}
				} catch (Exception ex) {
					showDialog(errMsg);
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener and no reward is requested for a failed playback.
				return true;
			}
		});
		contentLayout.addView(videoView);

		// The horizontal bar under the video shows playback progress; it is a different object
		// from the large spinner later added to progressContainer.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

		LinearLayout.LayoutParams paramProgressBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (10.0 * scaleHeight));
		progressBar.setLayoutParams(paramProgressBar);
		progressBar.setBackgroundColor(Color.WHITE);
		progressBar.setProgressDrawable(createProgressDrawable());
		progressBar.setProgress(0);

		contentLayout.addView(progressBar);

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams paramsInfoLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (100.0 * scaleHeight));
		paramsInfoLayout.leftMargin = (int) (40.0 * scaleWidth);
		paramsInfoLayout.rightMargin = (int) (40.0 * scaleWidth);
		paramsInfoLayout.topMargin = (int) (17.0 * scaleHeight);
		infoLayout.setLayoutParams(paramsInfoLayout);

		playButton = new ImageView(context);
		LinearLayout.LayoutParams paramsPlayButton = new LinearLayout.LayoutParams(
				(int) (100.0 * scaleWidth), (int) (100.0 * scaleWidth));
		playButton
				.setLayoutParams(paramsPlayButton);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLandingClick();
			}
		});

		this.linkTextView = new TextView(context);
		LinearLayout.LayoutParams paramsLinkText = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		linkTextView.setLayoutParams(paramsLinkText);
		linkTextView.setTextColor(Color.parseColor("#ffffff"));
		linkTextView.setGravity(Gravity.CENTER_VERTICAL);
		linkTextView.setTextSize(0, (int) (32.0 * scaleHeight));
		linkTextView.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		linkTextView.setGravity(Gravity.CENTER_VERTICAL);
		linkTextView.setTextColor(Color.parseColor("#ffffff"));
		linkTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLandingClick();
			}
		});
		// Action type 1 uses the download icon and install label; any other value uses the link
		// icon and label.
		if (actionType != 1) {
			playButton.setImageBitmap(ResourceLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/link_icon.png"));
			linkTextView.setText(strings.linkLabel);
		} else {
			playButton.setImageBitmap(ResourceLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/down_icon.png"));
			linkTextView.setText(strings.installLabel);
		}
		// A non-empty click URL overrides the label chosen above with the link text, while the
		// icon keeps its action-type choice.
		if ((clickUrl != null) && (clickUrl.length() > 0)) {
			linkTextView.setText(strings.linkLabel);
		}
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (100.0 * scaleWidth), (int) (100.0 * scaleWidth)));
		imageView.setImageBitmap(ResourceLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/time_icon.png"));
		imageView.setScaleType(ScaleType.FIT_XY);

		timeView = new TextView(context);
		timeView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		timeView.setTextColor(Color.parseColor("#03e17e"));
		timeView.setGravity(Gravity.CENTER_VERTICAL);
		timeView.setTextSize(0, (int) (30.0 * scaleHeight));
		timeView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

		infoLayout.addView(playButton);
		infoLayout.addView(linkTextView);
		infoLayout.addView(imageView);
		infoLayout.addView(timeView);

		contentLayout.addView(infoLayout);

		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams paramsLineLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (2.0 * scaleHeight));
		paramsLineLayout.leftMargin = (int) (40.0 * scaleWidth);
		paramsLineLayout.rightMargin = (int) (40.0 * scaleWidth);
		paramsLineLayout.bottomMargin = (int) (40.0 * scaleHeight);
		lineLayout.setLayoutParams(paramsLineLayout);

		lineLayout.setBackgroundColor(Color.parseColor("#1affffff"));

		contentLayout.addView(lineLayout);

		TextView rewardGuideTitleView = new TextView(context);
		LinearLayout.LayoutParams paramsRewardGuideTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsRewardGuideTitle.leftMargin = (int) (40.0 * scaleWidth);
		paramsRewardGuideTitle.rightMargin = (int) (40.0 * scaleWidth);
		paramsRewardGuideTitle.bottomMargin = (int) (40.0 * scaleHeight);
		rewardGuideTitleView.setLayoutParams(paramsRewardGuideTitle);
		rewardGuideTitleView.setTextColor(Color.parseColor("#3bf0bf"));
		rewardGuideTitleView.setGravity(Gravity.CENTER_VERTICAL);
		rewardGuideTitleView.setTextSize(0, (int) (32.0 * scaleHeight));
		rewardGuideTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		rewardGuideTitleView.setText(strings.rewardGuideTitle);
		// With no reward at stake, the reward guide texts are removed from the layout entirely.
		if (freeAd) {
			rewardGuideTitleView.setVisibility(View.GONE);
		}
		contentLayout.addView(rewardGuideTitleView);

		TextView rewardGuideView = new TextView(context);
		LinearLayout.LayoutParams paramsRewardGuide = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsRewardGuide.leftMargin = (int) (40.0 * scaleWidth);
		paramsRewardGuide.rightMargin = (int) (25.0 * scaleWidth);
		rewardGuideView.setLayoutParams(paramsRewardGuide);
		rewardGuideView.setTextColor(Color.parseColor("#ffffff"));
		rewardGuideView.setGravity(Gravity.CENTER_VERTICAL);
		rewardGuideView.setTextSize(0, (int) (26.0 * scaleHeight));
		rewardGuideView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		rewardGuideView.setText(strings.rewardGuideDescription);
		if (freeAd) {
			rewardGuideView.setVisibility(View.GONE);
		}
		contentLayout.addView(rewardGuideView);

		TextView videoGuideView = new TextView(context);
		LinearLayout.LayoutParams paramsVideoGuide = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsVideoGuide.leftMargin = (int) (40.0 * scaleWidth);
		paramsVideoGuide.rightMargin = (int) (25.0 * scaleWidth);
		videoGuideView.setLayoutParams(paramsVideoGuide);
		videoGuideView.setTextColor(Color.parseColor("#ffffff"));
		videoGuideView.setGravity(Gravity.CENTER_VERTICAL);
		videoGuideView.setTextSize(0, (int) (26.0 * scaleHeight));
		videoGuideView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		videoGuideView.setText(strings.videoGuideText);
		contentLayout.addView(videoGuideView);

		rootLayout.addView(contentLayout);

		thumbnailView = new ImageView(context);
		FrameLayout.LayoutParams paramsThumbnailView = new FrameLayout.LayoutParams(
				videoWidth, getThumbnailHeight());
		paramsThumbnailView.gravity = Gravity.TOP;
		// The overlay top margin equals the header row height plus its top and bottom margins,
		// 100*scaleWidth + (40 + 17)*scaleHeight, so the thumbnail lines up with the top of the
		// video view.
		paramsThumbnailView.topMargin = ((int) (100.0 * this.scaleWidth) + (int) (57.0 * this.scaleHeight));
		thumbnailView.setLayoutParams(paramsThumbnailView);
		thumbnailView.setScaleType(ScaleType.FIT_START);
		thumbnailView.setBackgroundColor(Color.BLACK);
		// Starts hidden; onCompletion shows it behind the replay overlay.
		thumbnailView.setVisibility(View.INVISIBLE);

		if (hasThumbnail) {
			ImageLoader.loadImage(
					context,
					this.thumbnailUrl,
					thumbnailView,
					(int) (100.0 * scaleWidth),
					(int) (100.0 * scaleWidth),
					new ImageLoader.ImageLoadCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap != null) {
								thumbnailView.setImageBitmap(bitmap);
							}
						}
					});
		}
		rootLayout.addView(thumbnailView);		

		replayContainer = new LinearLayout(context);
		FrameLayout.LayoutParams paramsReplayContainer = new FrameLayout.LayoutParams(
				videoWidth, getVideoHeight());
		paramsReplayContainer.gravity = Gravity.TOP;
		paramsReplayContainer.topMargin = ((int) (100.0 * scaleWidth) + (int) (57.0 * scaleHeight));
		replayContainer.setLayoutParams(paramsReplayContainer);
		replayContainer.setOrientation(LinearLayout.HORIZONTAL);
		replayContainer.setGravity(Gravity.CENTER);
		replayContainer.setBackgroundColor(Color.parseColor("#b3000000"));
		replayContainer.setVisibility(View.GONE);

		LinearLayout replayBtnContainer = new LinearLayout(context);
		LinearLayout.LayoutParams paramsReplayBtnContainer = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsReplayBtnContainer.rightMargin = (int) (52.0 * scaleWidth);
		replayBtnContainer.setLayoutParams(paramsReplayBtnContainer);
		replayBtnContainer.setOrientation(LinearLayout.VERTICAL);
		replayBtnContainer.setGravity(Gravity.CENTER);

		ImageView replayBtn = new ImageView(context);
		LinearLayout.LayoutParams paramsReplayBtn = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), (int) (98.0 * scaleWidth));
		paramsReplayBtn.bottomMargin = ((int) (6.0 * scaleHeight));
		replayBtn.setLayoutParams(paramsReplayBtn);
		replayBtn.setImageBitmap(ResourceLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/mov_re_btn.png"));
		// Only swaps visibility back to the video view; the completed and participated flags stay
		// set, so a replay never sends a second reward request.
		replayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					videoView.setVisibility(View.VISIBLE);
					replayContainer.setVisibility(View.INVISIBLE);
					thumbnailView.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
		});

		TextView replayText = new TextView(context);
		LinearLayout.LayoutParams paramsReplayText = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		replayText.setTextSize(0, (int) (24.0 * scaleHeight));
		replayText.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		replayText.setLayoutParams(paramsReplayText);
		replayText.setGravity(Gravity.CENTER);
		replayText.setTextColor(Color.parseColor("#ffffff"));
		replayText.setText(strings.replayLabel);

		replayBtnContainer.addView(replayBtn);
		replayBtnContainer.addView(replayText);

		LinearLayout linkBtnContainer = new LinearLayout(context);
		LinearLayout.LayoutParams paramsLinkBtnContainer = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		linkBtnContainer.setLayoutParams(paramsLinkBtnContainer);
		linkBtnContainer.setOrientation(LinearLayout.VERTICAL);
		linkBtnContainer.setGravity(Gravity.CENTER);

		ImageView linkBtn = new ImageView(context);
		LinearLayout.LayoutParams paramsLinkBtn = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), (int) (98.0 * scaleWidth));
		paramsLinkBtn.bottomMargin = ((int) (6.0 * scaleHeight));
		linkBtn.setLayoutParams(paramsLinkBtn);
		
		// Unlike onLandingClick, this opens the campaign's redirect URL without checking flags and
		// leaves the dialog open; failures such as no matching activity are ignored.
		linkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Logger.log(context, LOG_TAG, "landingByBrowser url = " + campaign.getRedirectUrl(), 3);

					Intent rewardRedirectIntent = new Intent("android.intent.action.VIEW", Uri.parse(campaign.getRedirectUrl()));
					rewardRedirectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(rewardRedirectIntent);
				} catch (Exception e) {
				}
			}
		});

		TextView linkText = new TextView(context);
		LinearLayout.LayoutParams paramsLinkText2 = new LinearLayout.LayoutParams(
				(int) (98.0 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		linkText.setTextSize(0, (int) (24.0 * scaleHeight));
		linkText.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		linkText.setLayoutParams(paramsLinkText2);
		linkText.setGravity(Gravity.CENTER);
		linkText.setTextColor(Color.parseColor("#fc2800"));

		linkBtnContainer.addView(linkBtn);
		linkBtnContainer.addView(linkText);
		
		// Uses the same action-type rule as the info row: 1 selects the download button and label,
		// anything else the link ones.
		if (actionType != 1) {
			linkBtn.setImageBitmap(ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/mov_link_btn.png"));
			linkText.setText(strings.linkButtonLabel);
		} else {
			linkBtn.setImageBitmap(ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/mov_down_btn.png"));
			linkText.setText(strings.downloadButtonLabel);
		}

		replayContainer.addView(replayBtnContainer);
		replayContainer.addView(linkBtnContainer);

		rootLayout.addView(replayContainer);

		// A full-screen overlay added last, so while visible it sits above everything else;
		// showLoading and hideLoading only toggle its visibility.
		progressContainer = new LinearLayout(context);
		FrameLayout.LayoutParams paramsProgressContainer = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		progressContainer.setLayoutParams(paramsProgressContainer);
		progressContainer.setOrientation(LinearLayout.HORIZONTAL);
		progressContainer.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		progressBar
				.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (100.0 * this.scaleWidth), (int) (100.0 * this.scaleWidth)));

		progressBar.getIndeterminateDrawable().setColorFilter(-16522882,
				PorterDuff.Mode.MULTIPLY);
		progressContainer.addView(progressBar);
		rootLayout.addView(progressContainer);
		
		return rootLayout;
	}

	/**
	 * The landing link works only once the video has finished or no reward depends on it; it then
	 * opens the redirect URL and closes the dialog, otherwise a toast asks the user to watch to
	 * the end.
	 */
	private void onLandingClick() {
		try {
			if ((this.videoCompleted) || (this.freeAd)) {
				Logger.log(context, LOG_TAG, "clickLandingBtn redirectURL = "+ this.redirectUrl, 3);
				Intent rewardRedirectIntent = new Intent("android.intent.action.VIEW",Uri.parse(this.redirectUrl));
				rewardRedirectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(rewardRedirectIntent);
				dismiss();
			} else {
				Toast.makeText(context, strings.watchToEndMessage, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// If opening the link fails, for example on a malformed or missing URL, the dialog is
			// closed anyway.
			dismiss();
		}
	}

	/**
	 * Keeps a 16:9 frame: 720 px wide gives 405 px, and 1080 px gives 607 after truncation.
	 */
	private int getVideoHeight() {
		return (int) (videoWidth / 720.0 * 405.0);
	}

	/**
	 * Slightly shorter than the video frame at the same width: 1080 px gives 564 px.
	 */
	private int getThumbnailHeight() {
		return (int) (videoWidth / 720.0 * 376.0);
	}

	public void showLoading() {
		try {
			progressContainer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideLoading() {
		try {
			progressContainer.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the playback bar's look in code; the layer ids let ProgressBar find its background,
	 * secondary and progress layers, and the id array must keep one entry per layer.
	 */
	public Drawable createProgressDrawable() {
		int[] layerIds = new int[3];
		layerIds[0] = android.R.id.background;
		layerIds[1] = android.R.id.secondaryProgress;
		layerIds[2] = android.R.id.progress;

		ShapeDrawable backgroundShape = new ShapeDrawable();
		backgroundShape.getPaint().setColor(Color.WHITE);
		ShapeDrawable secondaryShape = new ShapeDrawable();
		secondaryShape.getPaint().setColor(Color.WHITE);
		ShapeDrawable progressShape = new ShapeDrawable();
		progressShape.getPaint().setColor(Color.parseColor("#03e17e"));

		// Each layer is a left-anchored horizontal ClipDrawable, so the level ProgressBar sets
		// clips it to a width proportional to progress.
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				new ClipDrawable(backgroundShape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL),
				new ClipDrawable(secondaryShape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL),
				new ClipDrawable(progressShape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL) });

		for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
			layerDrawable.setId(i, layerIds[i]);
		}
		return layerDrawable;
	}
	
	/**
	 * A VideoView that reports a caller-chosen size from onMeasure instead of fitting the video's
	 * aspect ratio.
	 */
	public class ResizableVideoView extends VideoView {
		private boolean fullScreen = false;
		private int fixedWidth;
		private int fixedHeight;

		public ResizableVideoView(Context context, int width, int height) {
			super(context, null);
			fixedWidth = width;
			fixedHeight = height;
			// The constructor always sets this to true, which selects the fixed-size branch in
			// onMeasure.
			fullScreen = true;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The base measure runs first and its result is then overwritten, so the final size
			// ignores the parent's measure specs.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (!fullScreen) {
				WindowManager wm = (WindowManager) getContext().getSystemService(
						Context.WINDOW_SERVICE);
				Display disp = wm.getDefaultDisplay();
				setMeasuredDimension(disp.getWidth(), disp.getHeight());
			} else {
				// fixed size
				setMeasuredDimension(fixedWidth, fixedHeight);
			}
		}
	}


	/**
	 * Checks against the app's own package; any exception from the package manager counts as not
	 * granted.
	 */
	private boolean hasPermission(Context ctx, String permission) {
		try {
			if (ctx.getPackageManager().checkPermission(permission,
					ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens a URL with an ACTION_VIEW intent; failures, such as no app to handle the URL, are
	 * ignored without feedback.
	 */
	private void openBrowser(String url) {
		try {
			Logger.log(context, LOG_TAG, "landingByBrowser url = " + url, 3);

			Intent rewardRedirectIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			rewardRedirectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(rewardRedirectIntent);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Offers cancel or retry after a failed reward request; retry shows the spinner again and
	 * resends the same signed request.
	 */
	private void showNetworkError() {		
		try {
			this.dismissAlert();

			String title = this.strings.errorTitle;
			String message = this.strings.networkErrorMessage;
			String btn1 = this.strings.cancelText;
			String btn2 = this.strings.retryText;

			this.alertDialog = new AdDialogs.ChoiceDialog(this.context,
					this.dialogTheme, title, message, 0.9f, btn1,
					new View.OnClickListener () {
						@Override
						public void onClick(View v) {
							VideoCampaignDialog.this.dismissAlert();
						}

					}, btn2, new View.OnClickListener () {
						@Override
						public void onClick(View v) {
							VideoCampaignDialog.this.dismissAlert();
							VideoCampaignDialog.this.showLoading();
							VideoCampaignDialog.this.sendRewardRequest();
						}

					}, true, null);
			// Not cancelable, so the user has to pick one of the buttons.
			this.alertDialog.setCancelable(false);
			this.alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Used for final playback errors; its one button closes both the alert and this dialog.
	 */
	private void showDialog(String message) {
		try {
			this.dismissAlert();

			String title = this.strings.noticeTitle;
			String btn = this.strings.confirmText;
			this.alertDialog = new AdDialogs.ChoiceDialog(this.context,
					this.dialogTheme, title, message, 0.9f, btn, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissAlert();						
							VideoCampaignDialog.this.dismiss();
						}
					}, true, null);
			this.alertDialog.setCancelable(false);
			this.alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a server-supplied message; unlike showDialog its button leaves this dialog open.
	 */
	private void showMessageDialog(String title, String msg) {
		try {
			this.dismissAlert();

			String btn = this.strings.confirmText;
			this.alertDialog = new AdDialogs.ChoiceDialog(this.context,
					this.dialogTheme, title, msg, 0.9f, btn, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissAlert();
						}
					}, true, null);
			this.alertDialog.setCancelable(false);
			this.alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shown when the user tries to leave before a reward is settled; only the exit button closes
	 * this dialog.
	 */
	private void showExitDialog() {
		try {
			this.dismissAlert();

			String title = this.strings.noticeTitle;
			String message = this.strings.exitConfirmMessage;
			String btn1 = this.strings.keepWatchingText;
			String btn2 = this.strings.exitText;
			this.alertDialog = new AdDialogs.ChoiceDialog(this.context,
					this.dialogTheme, title, message, 0.9f, btn1,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissAlert();
						}
					}, btn2, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissAlert();						
							VideoCampaignDialog.this.dismiss();
						}
					}, true, null);
			this.alertDialog.setCancelable(false);
			this.alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing the field even when the alert is not showing means a later call never acts on a
	 * stale alert.
	 */
	private void dismissAlert() {
		if ((this.alertDialog != null) && (this.alertDialog.isShowing()))
			this.alertDialog.dismiss();
		this.alertDialog = null;
	}

	/**
	 * The signature is built from the sign secret and auth key, and the network type travels with
	 * them in a form-style body; failures are only printed, so the spinner shown by the caller
	 * stays up.
	 */
	private void sendRewardRequest() {
		try {
			String signature = CommonUtils.makeSignature(this.signSecret, this.authKey);
			String postData = String.format(
					"authkey=%s&sign=%s&network=%s",
					this.authKey,
					signature,
					CommonUtils.getNetworkType(context));
			// 16: video reward completion request
			requester.request(16, conversionUrl,
					postData, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only request code 16 is handled; other codes are ignored.
	 */
	@Override
	public void onNetResponseListener(int requestCode, NetResponse response) {
		switch (requestCode) {
		case 16:
			handleResponse(response);
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the spinner first, then sorts the reply into success, already participated, server
	 * message or network error.
	 */
	private void handleResponse(NetResponse response) {
		hideLoading();
		// A missing response or an empty body is treated as a network failure with a retry offer,
		// as is any response that reports an error.
		if ((response == null) || (!response.hasError())) {
			if ((response == null) || (response.getResult().length() <= 0)) {				
				this.showNetworkError();
			} else {
				try {					
					Logger.log(context, LOG_TAG, "return string = " + response.getResult(),
							3);
					JSONObject responseObj = new JSONObject(response.getResult());
					// getBoolean, getInt and getString throw JSONException when a key is absent,
					// which ends in the network error alert.
					boolean result = responseObj.getBoolean("Result");
					int resultCode = responseObj.getInt("ResultCode");
					String resultMsg = responseObj.getString("ResultMsg");

					if (!result) {
						// Code 2000 means the reward was already given: the campaign counts as
						// done, the landing page may open and close the dialog, and a toast
						// informs the user.
						if (resultCode == 2000) {
							// already participated
							this.alreadyParticipated = true;
							if (this.campaign != null) {
								if (this.openBrowserOnClose) {
									// Open the landing page and close the dialog.
									this.openBrowser(this.campaign.getRedirectUrl());
									this.dismiss();
								}
							}
							try {	
								Toast.makeText(context, this.strings.alreadyParticipatedMessage, Toast.LENGTH_LONG).show();
							}catch(Exception e){}
						} else if ((resultCode == 999) || (resultCode == 1000)) {
							alreadyParticipated = true;
							showMessageDialog(strings.errorTitle, resultMsg);
						} else {
							showNetworkError();
						}
					} else {
						// On success no further request is sent; the landing page may open and
						// close the dialog before the reward toast.
						alreadyParticipated = true;
						if (campaign != null) {
							if (openBrowserOnClose) {
								// Open the landing page and close the dialog.
								openBrowser(campaign.getRedirectUrl());
								this.dismiss();
							}
						}
						try {						
							// The reward toast appears only when the campaign names its point
							// unit; a bad format string is caught and simply skips the toast.
							String pointName = this.campaign.getPointName();
							if ((pointName != null) && (pointName.length() > 0)) {
								String pointNameFormat = String.format(
										this.strings.rewardCompleteFormat, pointName);
								Toast.makeText(context, pointNameFormat,
										Toast.LENGTH_LONG).show();
							}
						} catch(Exception e){}
					}
				} catch (JSONException e) {
					showNetworkError();
					e.printStackTrace();
				}
			}
		}else {			
			showNetworkError();
		}
	}	
}
