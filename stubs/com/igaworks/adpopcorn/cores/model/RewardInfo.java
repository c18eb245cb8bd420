package com.igaworks.adpopcorn.cores.model;

/**
 * Stand-in for the offerwall ad SDK's reward row model (not the SDK's code): holds what it is
 * made with; actionFlag "1" means the reward can still be taken.
 */
public class RewardInfo {
	private final String title, description, reward, actionFlag;

	public RewardInfo(String title, String description, String reward, String actionFlag) {
		this.title = title;
		this.description = description;
		this.reward = reward;
		this.actionFlag = actionFlag;
	}

	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getReward() { return reward; }
	public String getActionFlag() { return actionFlag; }
}
