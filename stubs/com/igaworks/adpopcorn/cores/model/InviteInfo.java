package com.igaworks.adpopcorn.cores.model;

/** Stand-in for the offerwall ad SDK's invite model (not the SDK's code): holds what its setters set. */
public class InviteInfo {
	private boolean result, hasRanking;
	private int resultCode, invitedCount, maxCount, typeCode, remainQuantity;
	private String resultMessage, auth, period, description, earnedRewardQuantity, rewardUnit,
			promotingContent, promotingMessage, rewardImgUrl, hostTrackingUrl;

	public void setResult(boolean v) { result = v; }
	public void setResultCode(int v) { resultCode = v; }
	public void setResultMessage(String v) { resultMessage = v; }
	public void setAuth(String v) { auth = v; }
	public void setPeriod(String v) { period = v; }
	public void setDescription(String v) { description = v; }
	public void setInvitedCount(int v) { invitedCount = v; }
	public void setMaxCount(int v) { maxCount = v; }
	public void setEarnedRewardQuantity(String v) { earnedRewardQuantity = v; }
	public void setRewardUnit(String v) { rewardUnit = v; }
	public void setPromotingContent(String v) { promotingContent = v; }
	public void setPromotingMessage(String v) { promotingMessage = v; }
	public void setTypeCode(int v) { typeCode = v; }
	public void setHasRanking(boolean v) { hasRanking = v; }
	public void setRewardImgUrl(String v) { rewardImgUrl = v; }
	public void setHostTrackingUrl(String v) { hostTrackingUrl = v; }
	public void setRemainQuantity(int v) { remainQuantity = v; }

	public boolean getResult() { return result; }
	public int getResultCode() { return resultCode; }
	public String getResultMessage() { return resultMessage; }
	public String getAuth() { return auth; }
	public int getInvitedCount() { return invitedCount; }
	public int getMaxCount() { return maxCount; }
	public String getRewardUnit() { return rewardUnit; }
	public boolean hasRanking() { return hasRanking; }
	public int getRemainQuantity() { return remainQuantity; }
}
