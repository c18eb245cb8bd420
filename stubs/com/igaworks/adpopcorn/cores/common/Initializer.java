package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

/**
 * Stand-in for the offerwall ad SDK's label strings (not the SDK's code): the English texts of
 * the dialogs and lists, filled when the instance is made.
 */
public class Initializer {

	private static Initializer instance;

	// RewardDialog
	public String amountPrefix, contentTitle, extraContentTitle, confirmText;
	// VideoCampaignDialog
	public String alreadyParticipatedMessage, cancelText, downloadButtonLabel, errorTitle,
			exitConfirmMessage, exitText, installLabel, keepWatchingText, linkButtonLabel, linkLabel,
			networkErrorMessage, noticeTitle, replayLabel, retryText, rewardCompleteFormat,
			rewardGuideDescription, rewardGuideTitle, videoErrorMessage, videoGuideText,
			videoIoErrorMessage, videoTimeoutMessage, videoUnsupportedMessage, watchToEndMessage;
	// InquiryDialog
	public String emailHint, emailSubject, emptyInquiryMessage, etcInquiryHint, inquiryGuide,
			inquiryHint, inquiryLabel, inquiryTitle, invalidEmailMessage, loadingMessage,
			replyEmailLabel, replyNotice, sendButtonText, sendFailedMessage, sendSuccessMessage,
			unknownMediaMessage;
	// OfferListAdapter, RewardListAdapter, RewardListAdapter3
	public String actionBadgeText, normalRewardLabel, actionRewardLabel, alphabetRankLabel,
			numericRankLabel, totalPointRankLabel, payoutRankLabel, activeActionText,
			inactiveActionText, participatedText, alternateParticipatedText, multiRewardPrefix;
	// RewardListAdapter2
	public String completedOverlayText, rewardFormat, pointsPrefix, pointsSuffix, actionLabel,
			participateLabel, participatedLabel, descriptionLabel, pointsLabel, bonusLabel, priceLabel,
			priceLabel2, itemCountFormat, countLabel, countWarning, slotLabel1, slotLabel2, slotLabel3,
			slotLabel4, slotLabel5, slotLabel6;

	public static Initializer getInstance(Context context) {
		if (instance == null) {
			instance = new Initializer();
			instance.initialize();
		}
		return instance;
	}

	public void initialize() {
		amountPrefix = "Up to ";
		contentTitle = "How to join";
		extraContentTitle = "Notice";
		confirmText = "OK";
		alreadyParticipatedMessage = "You have already joined this campaign.";
		cancelText = "Cancel";
		downloadButtonLabel = "Download";
		errorTitle = "Error";
		exitConfirmMessage = "Leave now and you get no reward. Leave?";
		exitText = "Leave";
		installLabel = "Install";
		keepWatchingText = "Keep watching";
		linkButtonLabel = "Go";
		linkLabel = "Visit";
		networkErrorMessage = "The network is not answering. Try again?";
		noticeTitle = "Notice";
		replayLabel = "Replay";
		retryText = "Retry";
		rewardCompleteFormat = "You got your %s.";
		rewardGuideDescription = "Watch the video to the end to get the reward.";
		rewardGuideTitle = "Reward";
		videoErrorMessage = "The video cannot be played.";
		videoGuideText = "Watch to the end for a reward.";
		videoIoErrorMessage = "The video could not be loaded.";
		videoTimeoutMessage = "The video timed out.";
		videoUnsupportedMessage = "This video is not supported.";
		watchToEndMessage = "Watch the video to the end first.";
		emailHint = "E-mail address";
		emailSubject = "Inquiry";
		emptyInquiryMessage = "Please write your inquiry.";
		etcInquiryHint = "Write any other inquiry here.";
		inquiryGuide = "Tell us what went wrong and we will answer by e-mail.";
		inquiryHint = "Write your inquiry about this reward.";
		inquiryLabel = "Inquiry";
		inquiryTitle = "Customer support";
		invalidEmailMessage = "Please enter a valid e-mail address.";
		loadingMessage = "Sending...";
		replyEmailLabel = "Reply e-mail";
		replyNotice = "The answer is sent to this address.";
		sendButtonText = "Send";
		sendFailedMessage = "Your inquiry could not be sent.";
		sendSuccessMessage = "Your inquiry was sent.";
		unknownMediaMessage = "This app is unknown.";
		actionBadgeText = "ACTION";
		normalRewardLabel = "Reward";
		actionRewardLabel = "Action reward";
		alphabetRankLabel = "Rank";
		numericRankLabel = "No.";
		totalPointRankLabel = "Points";
		payoutRankLabel = "Payout";
		activeActionText = "Get";
		inactiveActionText = "Done";
		participatedText = "Joined";
		alternateParticipatedText = "Installed";
		multiRewardPrefix = "Up to ";
		completedOverlayText = "Completed";
		rewardFormat = "Earn %s";
		pointsPrefix = "Pay in ";
		pointsSuffix = "";
		actionLabel = "Go";
		participateLabel = "Join";
		participatedLabel = "Joined";
		descriptionLabel = "Daily rewards";
		pointsLabel = "Points";
		bonusLabel = "Bonus";
		priceLabel = "Today";
		priceLabel2 = "In total";
		itemCountFormat = "%d days left";
		countLabel = "to go";
		countWarning = "Play every day";
		slotLabel1 = "Day 1";
		slotLabel2 = "Day 2";
		slotLabel3 = "Day 3";
		slotLabel4 = "Day 4";
		slotLabel5 = "Day 5";
		slotLabel6 = "Day 6";
	}
}
