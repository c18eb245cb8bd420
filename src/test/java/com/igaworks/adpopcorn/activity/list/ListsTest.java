/*
 * Robolectric tests that render rows from the list adapters into a FrameLayout parent and read
 * their child views. Offer and reward rows are read through the item views' id constants, while
 * video and premium rows are read through bare numeric ids. Row data comes either from the real
 * parsers fed JSON literals or from model objects built directly. Some tests first seed
 * SharedPreferences flags, and one changes static styler colours and puts the defaults back in
 * finally.
 */
package com.igaworks.adpopcorn.activity.list;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.model.AdDetail;
import com.igaworks.adpopcorn.cores.model.RewardInfo;
import com.igaworks.adpopcorn.cores.parser.CampaignListParser;
import com.igaworks.adpopcorn.cores.parser.CampaignParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private Activity activity;
	private Initializer texts;
	/**
	 * Given to getView so rows inflate as they would inside a list; it is never attached to a
	 * window.
	 */
	private FrameLayout parent;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		texts = Initializer.getInstance(activity);
		parent = new FrameLayout(activity);
	}

	/**
	 * Reads a child's text by id; it throws ClassCastException if the view there is not a
	 * TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void offerRowsShowBadgesRewardsAndRanks() {
		// The first campaign has Badge 1, condition type 1 and a CSType with code 1 and source
		// "3". The second has Badge 0, a last-minute deal, condition type 2 and a null CSType.
		List groups = CampaignListParser.parseCampaignList("{\"Result\":true,\"IsTest\":false,\"Campaigns\":["
				+ "{\"Title\":\"Puzzle Land\",\"Desc\":\"Install and open\",\"Badge\":1,\"Items\":[{\"Name\":\"100 Coins\"}],"
				+ "\"RewardConditionTypeCode\":1,\"CSType\":{\"Code\":1,\"Source\":\"3\"}},"
				+ "{\"Title\":\"Run Run\",\"Badge\":0,\"LastMinuteDeal\":true,\"Items\":[{\"Name\":\"300 Coins\"}],\"RewardConditionTypeCode\":2,\"CSType\":null}]}");
		OfferListAdapter adapter = new OfferListAdapter(activity, 0, groups, texts, false);
		assertEquals(2, adapter.getCount());

		View row = adapter.getView(0, null, parent);
		assertEquals("Puzzle Land", text(row, OfferItemView.ITEM_TITLE));
		assertEquals("Install and open", text(row, OfferItemView.ITEM_SUBTITLE));
		// Badge 1 makes the badge visible; without a last-minute deal the action label is GONE.
		assertEquals(View.VISIBLE, row.findViewById(OfferItemView.ITEM_BADGE).getVisibility());
		assertEquals(View.GONE, row.findViewById(OfferItemView.ITEM_ACTION).getVisibility());
		// The label before the item name follows RewardConditionTypeCode: 1 gives
		// normalRewardLabel and 2 gives actionRewardLabel, each joined to the name with one space.
		assertEquals(texts.normalRewardLabel + " 100 Coins", text(row, OfferItemView.ITEM_REWARD));
		// CSType code 1 shows numericRankLabel, then a newline, then the Source value, giving
		// "…\n3".
		assertEquals(texts.numericRankLabel + "\n3", text(row, OfferItemView.ITEM_POINTS));

		row = adapter.getView(1, null, parent);
		// Badge 0 hides the badge as INVISIBLE rather than GONE, so the space it takes stays in
		// the row.
		assertEquals(View.INVISIBLE, row.findViewById(OfferItemView.ITEM_BADGE).getVisibility());
		assertEquals(texts.actionBadgeText, text(row, OfferItemView.ITEM_ACTION));
		assertEquals(texts.actionRewardLabel + " 300 Coins", text(row, OfferItemView.ITEM_REWARD));
	}

	@Test
	public void rewardRowsShowActiveAndInactiveActions() {
		RewardListAdapter adapter = new RewardListAdapter(activity, Arrays.asList(
				new RewardInfo("Day 1", "Open the app", "10", "1"), new RewardInfo("Day 2", "Play", "20", "0")), texts, false);
		View row = adapter.getView(0, null, parent);
		assertEquals("Day 1", text(row, RewardItemView.ITEM_TITLE));
		assertEquals("Open the app", text(row, RewardItemView.ITEM_DESCRIPTION));
		assertEquals("+ 10", text(row, RewardItemView.ITEM_REWARD));
		assertEquals(texts.activeActionText, text(row, RewardItemView.ITEM_ACTION));
		assertEquals(texts.inactiveActionText, text(adapter.getView(1, null, parent), RewardItemView.ITEM_ACTION));
	}

	@Test
	public void adaptersTakeThemeColoursWithLowAlpha() {
		// Colours with a tiny alpha byte; the test checks that every adapter still builds and that
		// a row still binds.
		AdPOPcornStyler.themeStyle.textThemeColor = 0x0a262626;
		AdPOPcornStyler.themeStyle.rewardThemeColor = 0x05eb4f23;
		AdPOPcornStyler.themeStyle.rewardCheckThemeColor = 0x05007aff;
		try {
			new OfferListAdapter(activity, 0, new ArrayList(), texts, false);
			new RewardListAdapter2(activity, 0, new ArrayList(), texts, false, null);
			new RewardListAdapter3(activity, 0, new ArrayList(), texts, false);
			View row = new RewardListAdapter(activity, Arrays.asList(new RewardInfo("Day 1", "Open", "10", "1")), texts, false).getView(0, null, parent);
			assertEquals("Day 1", text(row, RewardItemView.ITEM_TITLE));
		} finally {
			AdPOPcornStyler.themeStyle.textThemeColor = AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME;
			AdPOPcornStyler.themeStyle.rewardThemeColor = AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME;
			AdPOPcornStyler.themeStyle.rewardCheckThemeColor = AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME;
		}
	}

	/**
	 * Builds a video reward entry. Points go in through setVideoImpression, the type through
	 * setIndex, and the preference key through setIconUrl. The item count becomes a list of that
	 * many nulls. The localized data gives the condition text "Watch to the end" for English.
	 */
	private static AdDetail detail(String name, String points, int type, String key, int items) {
		AdDetail d = new AdDetail();
		d.setName(name);
		d.setVideoImpression(points);
		d.setIndex(type);
		d.setIconUrl(key);
		d.setLocalizedData("{\"Data\":[{\"Language\":\"en\",\"RewardCondition\":\"Watch to the end\"}]}");
		d.setItems(new ArrayList(Arrays.asList(new Object[items])));
		return d;
	}

	@Test
	public void videoRewardRowsShowPointsParticipatedAndCompleted() {
		// Key k2 is flagged in the participateFlag preferences and k3 in adpopcorn_completed; the
		// rows with those keys are expected to change.
		activity.getSharedPreferences("participateFlag", 0).edit().putBoolean("k2", true).commit();
		activity.getSharedPreferences("adpopcorn_completed", 0).edit().putBoolean("k3", true).commit();
		RewardListAdapter3 adapter = new RewardListAdapter3(activity, 0, Arrays.asList(
				detail("Puzzle", "50", 16, "k1", 1), detail("Run", "30", 7, "k2", 2), detail("Word", "20", 1, "k3", 2)), texts, false);

		View row = adapter.getView(0, null, parent);
		// Ids 4, 5 and 7 carry title, localized condition and points; for this single-item row,
		// view 2 is visible and view 8 is GONE.
		assertEquals("Puzzle", text(row, 4));
		assertEquals("Watch to the end", text(row, 5));
		assertEquals("50", text(row, 7));
		assertEquals(View.VISIBLE, row.findViewById(2).getVisibility());
		assertEquals(View.GONE, row.findViewById(8).getVisibility());

		// A participated key replaces the points with participatedText padded by one space on each
		// side.
		assertEquals(" " + texts.participatedText + " ", text(adapter.getView(1, null, parent), 7));

		row = adapter.getView(2, null, parent);
		// With two items the points get multiRewardPrefix, and view 8, hidden on the first row, is
		// visible here.
		assertEquals(texts.multiRewardPrefix + "20", text(row, 7));
		assertEquals(View.VISIBLE, row.findViewById(8).getVisibility());
	}

	/**
	 * Builds one premium campaign as JSON. Daily play is enabled only when done > 0. MaxDay is 3
	 * when play rewards are given and 0 otherwise, and the retention MaxDay is 2 when retention
	 * rewards are given and 0 otherwise. For example, ("Puzzle", false, true, 1, "10,20,30", "")
	 * gives enabled play with three days and no retention days.
	 */
	private static String premium(String title, boolean complete, boolean enabled, int done, String play, String retention) {
		return "{\"Title\":\"" + title + "\",\"RewardUnit\":\"P\",\"RemainDay\":\"4\",\"TodayRewarded\":\"50\","
				+ "\"DailyPlayInfo\":{\"CompletedDay\":" + done + ",\"DailyReward\":\"" + play + "\",\"IsComplete\":false,"
				+ "\"IsEnable\":" + (done > 0) + ",\"MaxDay\":" + (play.isEmpty() ? 0 : 3) + ",\"MinPlayMinutes\":5},"
				+ "\"DailyRetentionInfo\":{\"CompletedDay\":0,\"DailyReward\":\"" + retention + "\",\"IsComplete\":false,\"IsEnable\":false,"
				+ "\"MaxDay\":" + (retention.isEmpty() ? 0 : 2) + "},"
				+ "\"MainInfo\":{\"IsComplete\":" + complete + ",\"IsEnable\":" + enabled + ",\"Key\":\"k\",\"RewardQuantity\":\"100\",\"PartiType\":1}}";
	}

	@Test
	public void premiumRowsShowRewardsSlotsOverlaysAndTaps() {
		List items = CampaignParser.parseCampaigns(activity, "{\"Result\":true,\"Campaigns\":[" + premium("Puzzle", false, true, 1, "10,20,30", "")
				+ "," + premium("Run", true, true, 0, "", "") + "," + premium("Word", false, false, 0, "", "5,6") + "]}");
		final List<Object> tapped = new ArrayList<Object>();
		// Each tap records the tag of the tapped view; the assertions at the end show that the tag
		// is the row position.
		RewardListAdapter2 adapter = new RewardListAdapter2(activity, 0, items, texts, false, v -> tapped.add(v.getTag()));

		View row = adapter.getView(0, null, parent);
		assertEquals("Puzzle", text(row, 3));
		// RewardQuantity and RewardUnit combine as "Earn 100P". TodayRewarded shows as "+50", and
		// RemainDay shows as "4 days left".
		assertEquals("Earn 100P", text(row, 4));
		assertEquals(texts.actionLabel, text(row, 6));
		assertEquals("+50", text(row, 10));
		assertEquals("4 days left", text(row, 17));
		// An enabled, incomplete campaign hides overlay view 60, shows the play group 58 and hides
		// the retention group 59.
		assertEquals(View.GONE, row.findViewById(60).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(58).getVisibility());
		assertEquals(View.GONE, row.findViewById(59).getVisibility());
		assertEquals(View.GONE, row.findViewById(21).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(22).getVisibility());
		// The comma-separated DailyReward fills the day slots, with "20" and "30" in views 24 and
		// 27. With one completed day, view 63 is animated and view 64 is not.
		assertEquals("20", text(row, 24));
		assertEquals("30", text(row, 27));
		assertNotNull(row.findViewById(63).getAnimation());
		assertEquals(null, row.findViewById(64).getAnimation());
		row.findViewById(0).performClick();

		row = adapter.getView(1, null, parent);
		// A completed campaign shows overlay 60 with completedOverlayText, and view 6 shows "100P"
		// in place of the action label.
		assertEquals(View.VISIBLE, row.findViewById(60).getVisibility());
		assertEquals(texts.completedOverlayText, text(row, 61));
		assertEquals("100P", text(row, 6));

		// The previous row is passed back as convertView, which checks that binding resets
		// visibility. The disabled campaign shows the overlay, swaps group 58 for 59 and fills the
		// retention slots with 5 and 6.
		row = adapter.getView(2, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(60).getVisibility());
		assertEquals(View.GONE, row.findViewById(58).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(59).getVisibility());
		assertEquals("5", text(row, 39));
		assertEquals("6", text(row, 42));
		row.findViewById(0).performClick();
		// The taps on the first row and on the reused row record 0 and 2, so rebinding also
		// updates the tag.
		assertEquals(Arrays.<Object>asList(0, 2), tapped);
	}
}
