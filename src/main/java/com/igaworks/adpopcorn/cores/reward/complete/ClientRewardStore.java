/*
 * Builds the request URL that completes a pending client reward, signing it with the media key and
 * secret key given to initialize. initialize must run first; until then mediaKey and secretKey are
 * null, and that null reaches both the signature and the query string.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.util.IgawBase64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class ClientRewardStore {
	
	
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String completeUrl = null;
	private String mediaKey = null;
	private String secretKey = null;
	
	public void initialize(String mediaKey, String secretKey, Context context){
		
		this.mediaKey = mediaKey;
		this.secretKey = secretKey;
	}
	/**
	 * The signature covers mediaKey, userSerial, clientVerifyKey and rewardKey joined with no
	 * separator. The plain query string is Base64 encoded and appended to a base URL that the
	 * adpopcorn.complete_reward_url system property can replace. The result is also kept in
	 * completeUrl.
	 */
	public String buildCompleteUrl(String userSerial, String pointStr, 
			String clientVerifyKey, String rewardKey, String googleAdId) throws InvalidKeyException, NoSuchAlgorithmException {
		
		
		
		String beginTxt = mediaKey + userSerial + clientVerifyKey +rewardKey;
		String sign = CommonUtils.generateSign(this.secretKey,beginTxt);
		
		completeUrl = String.format(
				"media_key=%s&usn=%s&cv=%s&sign=%s&rkey=%s&version=%s&google_ad_id=%s",
				mediaKey, userSerial, clientVerifyKey, sign, rewardKey, sdkVersion, googleAdId);

		completeUrl = System.getProperty("adpopcorn.complete_reward_url", "https://rewards-api.example/ap/v3/sdk/media/mediaservice.svc/CompletePendingClientReward?q=")
				+ IgawBase64.encodeString(completeUrl); 
		
		return completeUrl;
	}
}
