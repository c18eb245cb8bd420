package com.igaworks.adpopcorn.cores.model;

import java.util.ArrayList;

/**
 * Stand-in for the offerwall ad SDK's campaign-list entry (not the SDK's code): holds what
 * CampaignListParser sets, read by OfferListAdapter under its own names: icon = thumbnail,
 * description = subtitle, badge = badge type, last-minute deal = action badge, reward condition
 * type = reward type, first item name = reward text, CS type code and source = exposure type and
 * rank.
 */
public class CampaignGroup {
	private String description, iconImgUrl, firstItemName, title, csTypeSource;
	private int badge, csTypeCode, rewardConditionTypeCode;
	private boolean lastMinuteDeal;
	private ArrayList items;

	public void setAuth(String v) { }
	public void setDescription(String v) { description = v; }
	public void setIconImgUrl(String v) { iconImgUrl = v; }
	public void setBadge(int v) { badge = v; }
	public void setPlatform(String v) { }
	public void setLastMinuteDeal(boolean v) { lastMinuteDeal = v; }
	public void setItems(ArrayList v) { items = v; }
	public void setFirstItemName(String v) { firstItemName = v; }
	public void setKey(String v) { }
	public void setTitle(String v) { title = v; }
	public void setTypeCode(int v) { }
	public void setCsTypeCode(int v) { csTypeCode = v; }
	public void setCsTypeSource(String v) { csTypeSource = v; }
	public void setRewardConditionTypeCode(int v) { rewardConditionTypeCode = v; }

	public ArrayList getItems() { return items; }
	public String getThumbnailUrl() { return iconImgUrl; }
	public String getTitle() { return title; }
	public String getSubtitle() { return description; }
	public String getExposureRank() { return csTypeSource; }
	public int getBadgeType() { return badge; }
	public boolean hasActionBadge() { return lastMinuteDeal; }
	public int getRewardType() { return rewardConditionTypeCode; }
	public String getRewardText() { return firstItemName; }
	public int getExposureType() { return csTypeCode; }
}
