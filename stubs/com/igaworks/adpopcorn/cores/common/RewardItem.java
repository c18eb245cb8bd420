package com.igaworks.adpopcorn.cores.common;

/** Stand-in for the offerwall ad SDK's campaign item model (not the SDK's code). */
public class RewardItem {
	public void setImageUrl(String v) { }
	public void setName(String v) { }
	public void setItemKey(String v) { }
	public void setQuantity(String v) { }
}
