package com.igaworks.adpopcorn.cores.model;

import java.util.List;

/**
 * Stand-in for the offerwall ad SDK's offer model (not the SDK's code): holds what it is made
 * with. campaignDetail is a JSON object with the "RewardCondition" text.
 */
public class OfferModel {
	private final String imageUrl, title, rewardAmount, campaignDetail;
	private final int campaignType;
	private final List rewardList;

	public OfferModel(String imageUrl, String title, String rewardAmount, String campaignDetail,
			int campaignType, List rewardList) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.rewardAmount = rewardAmount;
		this.campaignDetail = campaignDetail;
		this.campaignType = campaignType;
		this.rewardList = rewardList;
	}

	public String getImageUrl() { return imageUrl; }
	public String getTitle() { return title; }
	public String getRewardAmount() { return rewardAmount; }
	public String getCampaignDetail() { return campaignDetail; }
	public int getCampaignType() { return campaignType; }
	public List getRewardList() { return rewardList; }
}
