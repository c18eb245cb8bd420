/*
 * Robolectric tests that build the SDK's dialogs on a bare Activity, show them, run the main
 * looper, and then search the decor view for texts and clickable widgets to check layout and
 * callbacks. Each test gets a fresh activity, the Initializer text table and a local HTTP server,
 * and the server is stopped after the test. Dialogs that send requests are pointed at that server
 * through system properties. Asynchronous outcomes are waited for with await, which polls the
 * latest toast or dialog. The colour test changes static styler fields and puts the defaults back
 * in finally, so later tests see the default colours.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.model.CampaignData;
import com.igaworks.adpopcorn.cores.model.OfferModel;
import com.igaworks.adpopcorn.cores.parser.VideoCampaignParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.standin.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.igaworks.adpopcorn.Views.all;
import static com.igaworks.adpopcorn.Views.await;
import static com.igaworks.adpopcorn.Views.first;
import static com.igaworks.adpopcorn.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Passed as the theme to every dialog built here.
	 */
	private static final int THEME = android.R.style.Theme_Translucent_NoTitleBar;
	private Activity activity;
	/**
	 * Assertions compare against this table's fields rather than literals, so they hold whatever
	 * strings the table carries.
	 */
	private Initializer texts;
	/**
	 * Built with two auth entries; the tests expect requests carrying AUTH-1 to be accepted and
	 * one carrying AUTH-9 to be refused, and they read posted inquiries back from its inquiries
	 * list.
	 */
	private StandInAdServer server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		texts = Initializer.getInstance(activity);
		server = new StandInAdServer(0, Arrays.asList("auth=AUTH-1", "auth=AUTH-2"));
	}

	@After
	public void tearDown() {
		// Stopped after every test so that each test's server stops with that test.
		server.stop();
	}

	/**
	 * Idling the main looper after show lets work posted during show run before the tree is
	 * searched; without it, views added later could be missing from the returned decor view.
	 */
	private View show(Dialog dialog) {
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void rewardDialogShowsCampaignConfirmCallsBackAndCloseDismisses() {
		// A one-element array gives the lambda a counter it can change, since a captured local
		// must be effectively final.
		final int[] confirmed = {0};
		// This offer has two reward entries, and its amount is expected with texts.amountPrefix in
		// front; the one-entry offer further down shows the bare amount. The RewardCondition value
		// inside the JSON string is expected as visible text.
		OfferModel offer = new OfferModel(null, "Puzzle Land", "100", "{\"RewardCondition\":\"Install and open\"}", 16,
				Arrays.asList("a", "b"));
		RewardDialog dialog = new RewardDialog(activity, THEME, offer, texts, v -> confirmed[0]++, "<b>Step</b> one", "Once only", false);
		View root = show(dialog);
		assertNotNull(text(root, "Puzzle Land"));
		assertNotNull(text(root, "Install and open"));
		assertNotNull(text(root, texts.amountPrefix + "100"));
		// The markup in "<b>Step</b> one" is rendered, so the visible text is "Step one" without
		// tags.
		assertNotNull(text(root, "Step one"));
		assertNotNull(text(root, "Once only"));

		// Confirm runs the listener once but leaves the dialog open; only the close control
		// dismisses it.
		text(root, texts.confirmText).performClick();
		assertEquals(1, confirmed[0]);
		assertTrue(dialog.isShowing());
		// The close control has no text, so it is found as any ImageView with a click listener,
		// and every such view is clicked.
		for (View v : all(root)) {
			if (v instanceof ImageView && v.hasOnClickListeners()) v.performClick();
		}
		assertFalse(dialog.isShowing());
		// shown again after a dismiss, it is drawn whole
		root = show(dialog);
		// Showing the same instance again after a dismiss must rebuild its views; the confirm
		// button having a background shows it was drawn again.
		assertNotNull(text(root, texts.confirmText).getBackground());

		// a single reward shows the bare amount
		offer = new OfferModel(null, "Run", "300", "{}", 1, Arrays.asList("a"));
		// The dialog is also expected to build with a null confirm listener and the last flag set
		// to true.
		root = show(new RewardDialog(activity, THEME, offer, texts, null, "c", "e", true));
		assertNotNull(text(root, "300"));
	}

	@Test
	public void choiceListAndLoadingDialogs() {
		final List<String> clicks = new ArrayList<String>();
		// Square brackets in the message mark the link text, and the last listener is called when
		// that link is tapped.
		AdDialogs.ChoiceDialog choice = new AdDialogs.ChoiceDialog(activity, THEME, "Title", "Read [the terms] first", 0.5f,
				"One", v -> clicks.add("1"), "Two", v -> clicks.add("2"), "Three", v -> clicks.add("3"), true, v -> clicks.add("link"));
		View root = show(choice);
		assertNotNull(text(root, "Title"));
		TextView one = text(root, "One");
		android.view.ViewGroup bar = (android.view.ViewGroup) one.getParent();
		// The button bar order is One, Three, Two: the third button passed sits in the middle.
		assertEquals("Three", ((TextView) bar.getChildAt(1)).getText().toString());
		assertEquals("Two", ((TextView) bar.getChildAt(2)).getText().toString());
		text(root, "Two").performClick();
		// The shown text keeps the brackets, but the clickable span covers only "the terms"
		// between them.
		Spanned message = (Spanned) text(root, "Read [the terms] first").getText();
		ClickableSpan[] spans = message.getSpans(0, message.length(), ClickableSpan.class);
		assertEquals("the terms", message.subSequence(message.getSpanStart(spans[0]), message.getSpanEnd(spans[0])).toString());
		// Firing the span calls only the link listener; the list then holds only "2" from the Two
		// click and "link", so no other button ran.
		spans[0].onClick(one);
		assertEquals(Arrays.asList("2", "link"), clicks);

		root = show(new AdDialogs.ChoiceDialog(activity, THEME, "T", "M", 0.5f, "Only", v -> clicks.add("only"), false, null));
		// The one-button constructor gives a bar with exactly one child.
		assertEquals(1, ((android.view.ViewGroup) text(root, "Only").getParent()).getChildCount());
		// a link listener with a message that has no brackets: no link
		root = show(new AdDialogs.ChoiceDialog(activity, THEME, "T", "No link here", 0.5f, "Only", null, true, v -> clicks.add("link")));
		assertNotNull(text(root, "No link here"));

		final int[] picked = {-1};
		// The list is passed as a mutable ArrayList; the listener records the tapped position.
		root = show(new AdDialogs.ListDialog(activity, THEME, "Pick", new ArrayList<String>(Arrays.asList("A", "B")), true,
				(parent, view, position, id) -> picked[0] = position));
		assertNotNull(text(root, "Pick"));
		ListView list = first(root, ListView.class);
		assertEquals(2, list.getAdapter().getCount());
		assertNotNull(text(list.getAdapter().getView(1, null, list), "B"));
		// An item click at position 1 reaches the listener with position 1.
		list.performItemClick(null, 1, 1);
		assertEquals(1, picked[0]);

		assertNotNull(first(show(new AdDialogs.LoadingDialog(activity, THEME)), ProgressBar.class));
	}

	@Test
	public void dialogsTakeThemeColoursWithLowAlpha() {
		// Colours with a tiny alpha byte; the test only checks that each dialog still builds and
		// shows its text with these values.
		AdPOPcornStyler.themeStyle.themeColor = 0x05336699;
		AdPOPcornStyler.themeStyle.textThemeColor = 0x0a262626;
		try {
			InquiryDialog inquiry = new InquiryDialog(activity, THEME, false, texts, 1, 1, 0, null, "media-1", "Coins", "AUTH-1", false, false);
			assertNotNull(text(show(inquiry), texts.sendButtonText));
			OfferModel offer = new OfferModel(null, "Run", "300", "{}", 1, Arrays.asList("a"));
			assertNotNull(text(show(new RewardDialog(activity, THEME, offer, texts, null, "c", "e", false)), "Run"));
			assertNotNull(text(show(new AdDialogs.ChoiceDialog(activity, THEME, "T", "M", 0.5f, "Only", null, false, null)), "Only"));
		} finally {
			// Restored in finally so a failed assertion cannot leave the changed colours for later
			// tests.
			AdPOPcornStyler.themeStyle.themeColor = AdPOPcornStyler.themeStyle.DEFAULT_THEME;
			AdPOPcornStyler.themeStyle.textThemeColor = AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME;
		}
	}

	/**
	 * The dialog is shown, then the looper is advanced 600 ms so any delayed start can run. The
	 * VideoView must hold the campaign's URL. Completion is fired by calling the listener
	 * directly, because Robolectric does not play media; this makes the dialog ask for the reward.
	 */
	private VideoCampaignDialog playToEnd(CampaignData campaign) {
		VideoCampaignDialog dialog = new VideoCampaignDialog(activity, THEME, 320, campaign, texts);
		View root = show(dialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		VideoView video = first(root, VideoView.class);
		assertEquals("http://127.0.0.1:9/clip.mp4", shadowOf(video).getVideoURIString());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return dialog;
	}

	@Test
	public void videoDialogAsksForTheRewardAtTheEndAndShowsTheAnswer() throws Exception {
		String url = server.getBaseUrl() + "/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?";
		// The dialog reads the reward endpoint from this system property, so the request goes to
		// the local server.
		System.setProperty("adpopcorn.reward_video_url", url);
		// The first video carries AUTH-1 and an item named Coins. The second carries AUTH-9 and
		// has no Items.
		List<CampaignData> videos = VideoCampaignParser.parseVideoList("{\"Result\":true,\"IsTest\":false,\"Videos\":["
				+ "{\"VideoURL\":\"http://127.0.0.1:9/clip.mp4\",\"Auth\":\"AUTH-1\",\"Name\":\"Puzzle\",\"Items\":[{\"Name\":\"Coins\"}]},"
				+ "{\"VideoURL\":\"http://127.0.0.1:9/clip.mp4\",\"Auth\":\"AUTH-9\",\"Name\":\"Other\"}]}");

		// The first completion is expected to end in a toast that formats rewardCompleteFormat
		// with the item name, for example with "Coins".
		playToEnd(videos.get(0));
		await(() -> String.format(texts.rewardCompleteFormat, "Coins").equals(ShadowToast.getTextOfLatestToast()));
		// Completing the same campaign a second time is expected to be answered with the
		// already-participated toast.
		playToEnd(videos.get(0));
		await(() -> texts.alreadyParticipatedMessage.equals(ShadowToast.getTextOfLatestToast()));
		// A refused auth key ends in a dialog that shows the server's message text.
		playToEnd(videos.get(1));
		await(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "unknown campaign") != null);

		// An unknown path makes the request fail, which is expected to show the network error
		// dialog with a retry button.
		System.setProperty("adpopcorn.reward_video_url", server.getBaseUrl() + "/missing?");
		playToEnd(videos.get(0));
		await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts.networkErrorMessage) != null);
		final Dialog error = ShadowDialog.getLatestDialog();
		// Retry sends the request again. The wait requires a new dialog instance with the same
		// error, so retry makes a fresh attempt and does not keep the old dialog.
		text(error.getWindow().getDecorView(), texts.retryText).performClick();
		await(() -> ShadowDialog.getLatestDialog() != error
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts.networkErrorMessage) != null);
		System.clearProperty("adpopcorn.reward_video_url");
	}

	/**
	 * Fills the first EditText in tree order with the message and the second with the email, then
	 * presses send; mode chooses between posting to the server and mailing.
	 */
	private InquiryDialog inquiry(int mode, String mediaId, String authKey, String message, String email) {
		InquiryDialog dialog = new InquiryDialog(activity, THEME, false, texts, 1, 1, mode, "cs@example.com", mediaId, "Coins",
				authKey, false, false);
		View root = show(dialog);
		List<EditText> inputs = new ArrayList<EditText>();
		for (View v : all(root)) if (v instanceof EditText) inputs.add((EditText) v);
		inputs.get(0).setText(message);
		inputs.get(1).setText(email);
		text(root, texts.sendButtonText).performClick();
		return dialog;
	}

	@Test
	public void inquiryDialogChecksPostsAndMails() throws Exception {
		System.setProperty("adpopcorn.inquiry_url", server.getBaseUrl() + "/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?");
		// Each of these three calls breaks one input: null media id, empty message, and an email
		// with no dot after the @. Each is answered with its own toast and no request.
		inquiry(0, null, "AUTH-1", "Hi", "me@example.com");
		assertEquals(texts.unknownMediaMessage, ShadowToast.getTextOfLatestToast());
		inquiry(0, "media-1", "AUTH-1", "", "me@example.com");
		assertEquals(texts.emptyInquiryMessage, ShadowToast.getTextOfLatestToast());
		inquiry(0, "media-1", "AUTH-1", "Hi", "me@example");
		assertEquals(texts.invalidEmailMessage, ShadowToast.getTextOfLatestToast());

		// The ampersand in the message reaches the server as "and", so it cannot split the query
		// into a new parameter; "coins & gems" arrives as "coins and gems".
		final InquiryDialog sent = inquiry(0, "media-1", "AUTH-1", "Lost my coins & gems", "me@example.com");
		await(() -> texts.sendSuccessMessage.equals(ShadowToast.getTextOfLatestToast()));
		// A successful post dismisses the dialog.
		assertFalse(sent.isShowing());
		assertEquals(Arrays.asList("authkey=AUTH-1&msg=Lost my coins and gems&email=me@example.com&etc=false"), server.inquiries);

		// A refused post shows the failure toast and leaves the dialog open so the user can try
		// again.
		InquiryDialog refused = inquiry(0, "media-1", "AUTH-9", "Hi", "me@example.com");
		await(() -> texts.sendFailedMessage.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refused.isShowing());

		// Mode 1 starts a SENDTO mail intent to the address given to the constructor. Its text is
		// the name argument in square brackets followed by the message, which gives "[Coins] Hi".
		inquiry(1, "media-1", "AUTH-1", "Hi", "me@example.com");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:cs@example.com", mail.getDataString());
		assertEquals("[Coins] Hi", mail.getStringExtra(Intent.EXTRA_TEXT));
		System.clearProperty("adpopcorn.inquiry_url");
	}
}
