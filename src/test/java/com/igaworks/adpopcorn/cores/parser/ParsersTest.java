/*
 * Feeds JSON literals to each response parser and checks the models or codes they produce. Covered
 * here are how failures map to codes or to null, the static flags that parsing reads or sets, and
 * which localized entry a detail keeps for the default locale. Static state changed here, such as
 * the staging flag and the default Locale, is set back or reset inside the test.
 */
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.data.reward.RewardInfo;
import com.igaworks.adpopcorn.cores.model.AdDetail;
import com.igaworks.adpopcorn.cores.model.CampaignData;
import com.igaworks.adpopcorn.cores.model.CampaignGroup;
import com.igaworks.adpopcorn.cores.model.CampaignInfo;
import com.igaworks.adpopcorn.cores.model.InviteInfo;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rewardResultMapsCodes() throws JSONException {
		// ResultCode 1000 is returned as is, while code 7 and any Result false map to 100. A
		// failed result keeps ResultMsg for getMessage. A body that lacks IsTest and the other
		// fields throws JSONException.
		assertEquals(1000, new RewardResult(context, "{\"IsTest\":false,\"Result\":true,\"ResultCode\":1000,\"ResultMsg\":\"ok\"}").parseResult());
		assertEquals(100, new RewardResult(context, "{\"IsTest\":false,\"Result\":true,\"ResultCode\":7,\"ResultMsg\":\"ok\"}").parseResult());
		RewardResult failed = new RewardResult(context, "{\"IsTest\":false,\"Result\":false,\"ResultCode\":1,\"ResultMsg\":\"no\"}");
		assertEquals(100, failed.parseResult());
		assertEquals("no", failed.getMessage());
		try {
			new RewardResult(context, "{\"Result\":true}").parseResult();
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void rewardListNeedsTheClientVerifyKey() throws JSONException {
		String body = "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"OK\",\"ClientVerify\":\"cv-1\",\"Signed\":\"s\",\"USN\":\"u\","
				+ "\"Quantity\":5,\"RewardInfos\":[{\"CampaignKey\":\"c1\",\"CampaignName\":\"Puzzle\",\"ItemName\":\"Coins\",\"RTID\":\"rt-1\","
				+ "\"Quantity\":20},{\"CampaignKey\":\"c2\",\"CampaignName\":\"Run\",\"ItemName\":\"Gems\",\"RTID\":\"rt-2\"}]}";
		// ClientVerify in the body must equal this static key, or the list parse returns null; the
		// key is shared state, so it is set before each parse.
		RewardListResult.clientVerifyKey = "cv-other";
		assertNull(new RewardListResult(context, body).parseRewardList());
		RewardListResult.clientVerifyKey = "cv-1";
		List<RewardInfo> rewards = new RewardListResult(context, body).parseRewardList();
		// Entries are returned in the order they appear in RewardInfos.
		assertEquals(2, rewards.size());
		assertEquals("rt-2", rewards.get(1).getRtid());
		assertEquals(20, rewards.get(1).getQuantity());
	}

	@Test
	public void campaignListPageAndStagingFlag() {
		List<CampaignGroup> groups = CampaignListParser.parseCampaignList("{\"Result\":true,\"IsTest\":true,\"ResultCode\":1,\"Campaigns\":["
				+ "{\"Key\":\"c1\",\"Title\":\"Puzzle\",\"Badge\":2,\"Items\":[{\"Name\":\"Coins\",\"Quantity\":\"100\"}],\"CSType\":{\"Code\":3,\"Source\":\"A\"}},"
				+ "{\"Key\":\"c2\",\"Title\":\"Run\",\"Items\":[]}]}");
		// IsTest true sets the static staging flag, and the test clears it at once so later tests
		// do not see it.
		assertTrue(AdPopcornManager.useStagingServer);
		AdPopcornManager.useStagingServer = false;
		assertEquals(2, groups.size());
		assertEquals("Coins", groups.get(0).getRewardText());
		// The CSType Code becomes the exposure type.
		assertEquals(3, groups.get(0).getExposureType());
		assertEquals("Run", groups.get(1).getTitle());
		// An empty Items array gives an empty list, not null.
		assertEquals(0, groups.get(1).getItems().size());
		// Both Result false and an empty Campaigns array give null.
		assertNull(CampaignListParser.parseCampaignList("{\"Result\":false,\"Campaigns\":[{}]}"));
		assertNull(CampaignListParser.parseCampaignList("{\"Result\":true,\"Campaigns\":[]}"));
	}

	@Test
	public void premiumCampaigns() {
		List<CampaignInfo> list = CampaignParser.parseCampaigns(context, "{\"Result\":true,\"Campaigns\":[{\"Title\":\"Puzzle\","
				+ "\"PackageName\":\"" + context.getPackageName() + "\",\"RewardUnit\":\"P\",\"RemainDay\":\"4\","
				+ "\"DailyPlayInfo\":{\"CompletedDay\":2,\"DailyReward\":\"10,20,30\",\"IsComplete\":false,\"IsEnable\":true,\"MaxDay\":3,\"MinPlayMinutes\":5},"
				+ "\"DailyRetentionInfo\":null,\"MainInfo\":{\"Auth\":\"a\",\"IsComplete\":true,\"IsEnable\":true,\"Key\":\"k\",\"RewardQuantity\":\"100\",\"PartiType\":19}}]}");
		CampaignInfo info = list.get(0);
		assertEquals("Puzzle", info.getTitle());
		// PackageName is this app's own package, so the campaign reports as installed.
		assertTrue(info.isInstalled());
		assertEquals("10,20,30", info.getGroup1Rewards());
		assertEquals(2, info.getGroup1CompletedCount());
		// A null DailyRetentionInfo gives a condition count of 0.
		assertEquals(0, info.getGroup2ConditionCount());
		assertTrue(info.isCompleted());
		assertEquals(19, info.getCampaignType());
		assertEquals(4, info.getItemCount());
		assertNull(CampaignParser.parseCampaigns(context, "{\"Result\":false}"));
	}

	@Test
	public void videoCampaigns() throws JSONException {
		CampaignData ad = VideoCampaignParser.parseAd("{\"Result\":true,\"IsTest\":false,\"ResultCode\":1,\"ResultMsg\":\"OK\","
				+ "\"VideoURL\":\"http://v/1.mp4\",\"RedirectURL\":\"http://landing\",\"ADType\":2,\"ClickAction\":\"http://click\","
				+ "\"Auth\":\"A1\",\"LandscapeImageURL\":\"http://thumb\",\"Key\":\"{\\\"BadgeTypeName\\\":\\\"HOT\\\"}\",\"AutoRedirect\":true}");
		assertTrue(ad.isSuccess());
		assertEquals("http://v/1.mp4", ad.getVideoUrl());
		assertEquals("http://landing", ad.getRedirectUrl());
		assertEquals("A1", ad.getAuthKey());
		assertEquals(2, ad.getActionType());
		assertEquals("HOT", ad.getBadgeType());
		assertTrue(ad.isOpenBrowserOnClose());
		CampaignData failed = VideoCampaignParser.parseAd("{\"Result\":false,\"ResultCode\":300,\"ResultMsg\":\"none\",\"VideoURL\":\"x\"}");
		assertFalse(failed.isSuccess());
		// On failure, ResultCode is stored as the index and VideoURL is not read, so the URL stays
		// null.
		assertEquals(300, failed.getIndex());
		assertNull(failed.getVideoUrl());

		List<CampaignData> videos = VideoCampaignParser.parseVideoList("{\"Result\":true,\"IsTest\":false,\"Videos\":[{\"VideoURL\":\"http://v/2.mp4\","
				+ "\"RedirectURL\":\"http://landing2\",\"VideoImpression\":\"50\",\"Items\":[{\"Name\":\"Coins\"}]}]}");
		assertEquals("http://landing2", videos.get(0).getRedirectUrl());
		assertEquals("Coins", videos.get(0).getPointName());
		// An empty Videos array gives null.
		assertNull(VideoCampaignParser.parseVideoList("{\"Result\":true,\"Videos\":[]}"));
	}

	@Test
	public void inviteInfo() {
		InviteInfo info = InviteParser.parseInviteInfo("{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"OK\",\"Auth\":\"a\","
				+ "\"InvitedCnt\":2,\"MaxCnt\":5,\"RewardUnit\":\"P\",\"HasRanking\":true,\"RemainQuantity\":30}");
		assertEquals(2, info.getInvitedCount());
		assertEquals(5, info.getMaxCount());
		assertTrue(info.hasRanking());
		InviteInfo failed = InviteParser.parseInviteInfo("{\"Result\":false,\"ResultCode\":9,\"ResultMsg\":\"no\",\"InvitedCnt\":2}");
		assertFalse(failed.getResult());
		// On failure the counts are not read, so InvitedCnt 2 in the body still gives 0.
		assertEquals(0, failed.getInvitedCount());
	}

	@Test
	public void adDetailKeepsTheDeviceLanguage() {
		String data = "{\"Data\":[{\"Language\":\"ko\",\"RewardCondition\":\"K\"},{\"Language\":\"en\",\"RewardCondition\":\"E\"}]}";
		AdDetail detail = new AdDetail();
		// setLocalizedData keeps the entry whose Language matches the default locale at call time:
		// Korean picks "K". French has no entry, so the English "E" is kept.
		Locale.setDefault(Locale.KOREA);
		detail.setLocalizedData(data);
		assertEquals("K", ResponseParser.getLocalizedString(detail.getLocalizedData(), "RewardCondition"));
		Locale.setDefault(Locale.FRANCE);
		detail.setLocalizedData(data);
		assertEquals("E", ResponseParser.getLocalizedString(detail.getLocalizedData(), "RewardCondition"));
		// Leaves the JVM default locale at US for any tests that run after this one.
		Locale.setDefault(Locale.US);
	}
}
