package com.igaworks.adpopcorn.cores.model;

/**
 * Stand-in for the offerwall ad SDK's premium campaign model (not the SDK's code): holds what
 * CampaignParser sets, read by RewardListAdapter2 under its own names: group 1 is the daily-play
 * info and group 2 the daily-retention info (max day = condition count, completed day = completed
 * count, daily reward = comma list of slot rewards, enabled = in progress, complete = closed); the
 * main info gives key, reward, completed, pending (not yet enabled) and campaign type; the reward
 * unit is the point unit and its name; today's and total rewarded are the extra point text and
 * points; the remaining days are the item count.
 */
public class CampaignInfo {
	private String iconImgUrl, remainDay, rewardUnit, title, todayRewarded, totalRewarded,
			dailyPlayReward = "", dailyRetentionReward = "", mainKey, mainRewardQuantity;
	private boolean installed, dailyPlayComplete, dailyPlayEnabled, dailyRetentionComplete,
			dailyRetentionEnabled, mainComplete, mainEnabled;
	private int dailyPlayCompletedDay, dailyPlayMaxDay, dailyRetentionCompletedDay,
			dailyRetentionMaxDay, participationType;

	public void setBannerImgUrl(String v) { }
	public void setIconImgUrl(String v) { iconImgUrl = v; }
	public void setPackageName(String v) { }
	public void setInstalled(boolean v) { installed = v; }
	public void setRemainDay(String v) { remainDay = v; }
	public void setRewardUnit(String v) { rewardUnit = v; }
	public void setTitle(String v) { title = v; }
	public void setTodayRewarded(String v) { todayRewarded = v; }
	public void setTotalRewardQuantity(String v) { }
	public void setTotalRewarded(String v) { totalRewarded = v; }
	public void setDailyPlayCompletedDay(int v) { dailyPlayCompletedDay = v; }
	public void setDailyPlayReward(String v) { dailyPlayReward = v; }
	public void setDailyPlayComplete(boolean v) { dailyPlayComplete = v; }
	public void setDailyPlayEnabled(boolean v) { dailyPlayEnabled = v; }
	public void setDailyPlayMaxDay(int v) { dailyPlayMaxDay = v; }
	public void setDailyPlayMinPlayMinutes(int v) { }
	public void setDailyRetentionAuth(String v) { }
	public void setDailyRetentionCompletedDay(int v) { dailyRetentionCompletedDay = v; }
	public void setDailyRetentionReward(String v) { dailyRetentionReward = v; }
	public void setDailyRetentionComplete(boolean v) { dailyRetentionComplete = v; }
	public void setDailyRetentionEnabled(boolean v) { dailyRetentionEnabled = v; }
	public void setDailyRetentionKey(String v) { }
	public void setDailyRetentionMaxDay(int v) { dailyRetentionMaxDay = v; }
	public void setMainAuth(String v) { }
	public void setMainComplete(boolean v) { mainComplete = v; }
	public void setMainEnabled(boolean v) { mainEnabled = v; }
	public void setMainKey(String v) { mainKey = v; }
	public void setMainRewardQuantity(String v) { mainRewardQuantity = v; }
	public void setParticipationType(int v) { participationType = v; }

	public boolean isInstalled() { return installed; }

	public String getIconUrl() { return iconImgUrl; }
	public String getTitle() { return title; }
	public String getPointUnitName() { return rewardUnit; }
	public String getPointUnit() { return rewardUnit; }
	public int getGroup1ConditionCount() { return dailyPlayMaxDay; }
	public int getGroup2ConditionCount() { return dailyRetentionMaxDay; }
	public int getGroup1CompletedCount() { return dailyPlayCompletedDay; }
	public int getGroup2CompletedCount() { return dailyRetentionCompletedDay; }
	public String getGroup1Rewards() { return dailyPlayReward; }
	public String getGroup2Rewards() { return dailyRetentionReward; }
	public boolean isGroup1InProgress() { return dailyPlayEnabled; }
	public boolean isGroup2InProgress() { return dailyRetentionEnabled; }
	public boolean isGroup1Closed() { return dailyPlayComplete; }
	public boolean isGroup2Closed() { return dailyRetentionComplete; }
	public String getCampaignKey() { return mainKey; }
	public String getReward() { return mainRewardQuantity; }
	public boolean isCompleted() { return mainComplete; }
	public boolean isPending() { return !mainEnabled; }
	public int getCampaignType() { return participationType; }
	public String getExtraPointText() { return todayRewarded; }
	public String getExtraPoint() { return totalRewarded; }

	public int getItemCount() {
		try {
			return Integer.parseInt(remainDay);
		} catch (Exception e) {
			return 0;
		}
	}
}
