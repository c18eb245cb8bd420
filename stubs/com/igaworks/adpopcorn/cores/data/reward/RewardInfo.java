package com.igaworks.adpopcorn.cores.data.reward;

import android.content.Context;

/**
 * Stand-in for the offerwall ad SDK's pending client reward (not the SDK's code): holds what it is
 * made with that is read.
 */
public class RewardInfo {
	private final String rtid, clientVerify;
	private final int quantity;

	public RewardInfo(Context context, String campaignKey, String campaignName, String itemName,
			String rtid, String clientVerify, int quantity) {
		this.rtid = rtid;
		this.clientVerify = clientVerify;
		this.quantity = quantity;
	}

	public String getRtid() { return rtid; }
	public String getClientVerify() { return clientVerify; }
	public int getQuantity() { return quantity; }
}
