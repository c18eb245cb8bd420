package com.igaworks.adpopcorn.cores.common;

/** Stand-in for the offerwall ad SDK's campaign item model (not the SDK's code). */
public class RewardItem {
	private String imageUrl, name, itemKey, quantity;

	public void setImageUrl(String v) { imageUrl = v; }
	public void setName(String v) { name = v; }
	public void setItemKey(String v) { itemKey = v; }
	public void setQuantity(String v) { quantity = v; }
	public String getImageUrl() { return imageUrl; }
	public String getName() { return name; }
	public String getItemKey() { return itemKey; }
	public String getQuantity() { return quantity; }
}
