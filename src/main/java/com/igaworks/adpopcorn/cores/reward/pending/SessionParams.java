/*
 * Holds the media key, user serial and secret key for a session, and builds the signed URL that
 * asks for pending client rewards. buildPendingUrl stamps each call with the current time in
 * milliseconds, publishes it as RewardListResult.clientVerifyKey, and signs mediaKey + userSerial
 * + that timestamp, so initialize must be called first.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.parser.RewardListResult;
import com.igaworks.util.IgawBase64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class SessionParams {

	private String sdkVersion = APUpdateLog.SDK_VERSION;	
	private String pendingUrl = null;
	private String mediaKey = null;
	private String userSerial = null;
	private String timestamp;
	private String secretKey = null;
	private String lastUrl = null;
	private String lastKey = null;
	public String getMediaKey() {
		return mediaKey;
	}
	
	public void setTimestamp(String timestamp){
		
		this.timestamp = timestamp;
	}
	
	public void initialize(String mediaKey, String userSerial,
			String secretKey, Context context) {
		
		this.mediaKey = mediaKey;		
		this.userSerial = userSerial;
		this.secretKey = secretKey;
	}

	public String getUserSerial() {
		return userSerial;
	}

	public String buildPendingUrl(String googleAdId) throws InvalidKeyException, NoSuchAlgorithmException {
		
		Date currTime = new Date();	
		
		// The timestamp is refreshed before the secret-key check, so even a call that returns null
		// replaces the previous value.
		setTimestamp(Long.toString(currTime.getTime()));	
		
		if(this.getSecretKey() == null)
			return null;
		
		// Stored in a static field, so other code can read this request's cv value after the URL
		// is built.
		RewardListResult.clientVerifyKey = this.timestamp;
		// 해쉬값 만들기 시작
		String beginTxt = this.getMediaKey() + this.getUserSerial() + this.timestamp;
		String generatedSign = CommonUtils.generateSign(this.getSecretKey(), beginTxt);
		
		// The query string is Base64 encoded and appended to a base URL that the
		// adpopcorn.pending_reward_url system property can override; each call overwrites
		// pendingUrl.
		pendingUrl = String.format(
				"media_key=%s&usn=%s&cv=%s&sign=%s&version=%s&google_ad_id=%s",this.getMediaKey(), 
				this.getUserSerial(),this.timestamp,generatedSign,sdkVersion,googleAdId);
		
		pendingUrl = System.getProperty("adpopcorn.pending_reward_url", "https://rewards-api.example/ap/v3/sdk/media/mediaservice.svc/GetPendingClientReward?q=")
				+ IgawBase64.encodeString(pendingUrl);
		
		return pendingUrl;
	}

	public String getSecretKey() {
		
		return this.secretKey;	
	}
}
