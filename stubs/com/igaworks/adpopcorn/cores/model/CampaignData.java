package com.igaworks.adpopcorn.cores.model;

import org.json.JSONObject;

/**
 * Stand-in for the offerwall ad SDK's video campaign model (not the SDK's code): holds what
 * VideoCampaignParser sets, read by VideoCampaignDialog under its own names: page id = video URL,
 * tracking URL = auth key, count = action type, subtitle = click URL, landscape URL = thumbnail,
 * name = app name, description = campaign title, auto redirect = open browser on close. No
 * response carries a sign secret, so it stays null.
 */
public class CampaignData {
	private boolean success, autoRedirect;
	private int index, count;
	private String landscapeUrl, iconUrl, name, description, pageId, subtitle, trackingUrl,
			badgeType, redirectUrl, pointName, signSecret;

	public void setSuccess(boolean v) { success = v; }
	public void setIndex(int v) { index = v; }
	public void setTitle(String v) { }
	public void setLandscapeUrl(String v) { landscapeUrl = v; }
	public void setIconUrl(String v) { iconUrl = v; }
	public void setName(String v) { name = v; }
	public void setDescription(String v) { description = v; }
	public void setPageId(String v) { pageId = v; }
	public void setAverageRating(double v) { }
	public void setKey(String v) { }
	public void setCount(int v) { count = v; }
	public void setSubtitle(String v) { subtitle = v; }
	public void setTrackingUrl(String v) { trackingUrl = v; }
	public void setAutoRedirect(boolean v) { autoRedirect = v; }
	public void setVideoImpression(String v) { }
	public void setRedirectUrl(String v) { redirectUrl = v; }
	public void setPointName(String v) { pointName = v; }

	/** Reads BadgeTypeName from the JSON; bad JSON leaves it unset. */
	public void parseBadgeType(String json) {
		try {
			badgeType = new JSONObject(json).optString("BadgeTypeName", null);
		} catch (Exception e) {
		}
	}

	public boolean isSuccess() { return success; }
	public int getIndex() { return index; }
	public String getBadgeType() { return badgeType; }
	public String getSignSecret() { return signSecret; }
	public String getAuthKey() { return trackingUrl; }
	public String getAppName() { return name; }
	public String getIconUrl() { return iconUrl; }
	public String getCampaignTitle() { return description; }
	public String getRedirectUrl() { return redirectUrl; }
	public String getVideoUrl() { return pageId; }
	public String getClickUrl() { return subtitle; }
	public int getActionType() { return count; }
	public String getThumbnailUrl() { return landscapeUrl; }
	public boolean isOpenBrowserOnClose() { return autoRedirect; }
	public String getPointName() { return pointName; }
}
