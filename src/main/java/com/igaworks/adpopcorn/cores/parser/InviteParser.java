/*
 * Parses an invite response into an InviteInfo that is always returned, never null, with result
 * false unless the server reports success. Status fields are copied in every case, and the invite
 * details only when Result is true.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.model.InviteInfo;

import org.json.JSONObject;

/**
 * @ClassName : InviteParser.java
 * @Description : 서버에서 전송된 리턴값을 InviteInfo 객체에 파싱
 * 
 */
public class InviteParser {
	public static InviteInfo parseInviteInfo(String apiResponse) {
		InviteInfo inviteInfo = new InviteInfo();
		try {
			// Result is set to false before parsing, so a missing Result key or text that is not
			// JSON leaves the object marked as failed.
			inviteInfo.setResult(false);
			
			JSONObject object = new JSONObject(apiResponse);
			boolean result = false;
			
			if(object.has("Result")) {
				result = object.getBoolean("Result");
				inviteInfo.setResult(result);
			}
			if(object.has("ResultCode")) {
				inviteInfo.setResultCode(object.getInt("ResultCode"));
			}
			if(object.has("ResultMsg")) {
				inviteInfo.setResultMessage(object.getString("ResultMsg"));
			}
			
			// Details are skipped on failure, so a failed InviteInfo keeps its defaults for them.
			if (result) {
				if(object.has("Auth"))
					inviteInfo.setAuth(object.getString("Auth"));
				if(object.has("Period"))
					inviteInfo.setPeriod(object.getString("Period"));
				if(object.has("Desc"))
					inviteInfo.setDescription(object.getString("Desc"));
				if(object.has("InvitedCnt"))
					inviteInfo.setInvitedCount(object.getInt("InvitedCnt"));
				if(object.has("MaxCnt"))
					inviteInfo.setMaxCount(object.getInt("MaxCnt"));
				if(object.has("EarnedRewardQuantity"))
					inviteInfo.setEarnedRewardQuantity(object.getString("EarnedRewardQuantity"));
				if(object.has("RewardUnit"))
					inviteInfo.setRewardUnit(object.getString("RewardUnit"));
				if(object.has("PromotingContent"))
					inviteInfo.setPromotingContent(object.getString("PromotingContent"));
				if(object.has("PromotingMsg"))
					inviteInfo.setPromotingMessage(object.getString("PromotingMsg"));
				if(object.has("TypeCode"))
					inviteInfo.setTypeCode(object.getInt("TypeCode"));
				if(object.has("HasRanking"))
					inviteInfo.setHasRanking(object.getBoolean("HasRanking"));
				if(object.has("RewardImgURL"))
					inviteInfo.setRewardImgUrl(object.getString("RewardImgURL"));
				if(object.has("HostTrackingURL"))
					inviteInfo.setHostTrackingUrl(object.getString("HostTrackingURL"));
				if(object.has("RemainQuantity"))
					inviteInfo.setRemainQuantity(object.getInt("RemainQuantity"));
			}
			
			return inviteInfo;
		} catch (Exception e) {
			e.printStackTrace();
			inviteInfo.setResult(false);
			return inviteInfo;
		}
	}
}
