package com.igaworks.adpopcorn.cores.model;

/**
 * Stand-in for the offerwall ad SDK's invite model (not the SDK's code): holds what its setters set
 * that is read.
 */
public class InviteInfo {
	private boolean result, hasRanking;
	private int invitedCount, maxCount;

	public void setResult(boolean v) { result = v; }
	public void setResultCode(int v) { }
	public void setResultMessage(String v) { }
	public void setAuth(String v) { }
	public void setPeriod(String v) { }
	public void setDescription(String v) { }
	public void setInvitedCount(int v) { invitedCount = v; }
	public void setMaxCount(int v) { maxCount = v; }
	public void setEarnedRewardQuantity(String v) { }
	public void setRewardUnit(String v) { }
	public void setPromotingContent(String v) { }
	public void setPromotingMessage(String v) { }
	public void setTypeCode(int v) { }
	public void setHasRanking(boolean v) { hasRanking = v; }
	public void setRewardImgUrl(String v) { }
	public void setHostTrackingUrl(String v) { }
	public void setRemainQuantity(int v) { }

	public boolean getResult() { return result; }
	public int getInvitedCount() { return invitedCount; }
	public int getMaxCount() { return maxCount; }
	public boolean hasRanking() { return hasRanking; }
}
