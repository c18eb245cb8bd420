/*
 * Parses a reward-list response into RewardInfo objects after checking its status and comparing
 * ClientVerify with the static clientVerifyKey, which must be set beforehand. The constructor only
 * stores and logs the body. parseRewardList does the work and fills the status fields that the
 * logging getters return, so the getters mean something only after it has run. Every outcome
 * returns null except Result true with a matching key and ResultCode 1.
 */
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.data.reward.RewardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListResult {

	private Context context = null;
	private final String TAG = "[REWARD]";
	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String signed;
	private String usn;
	
	/**
	 * Shared by all instances. When it is null, equals never matches and every parse returns null.
	 */
	public static String clientVerifyKey = null;
	
	private String responseBody = null;
	
	private String logMessage = null;
	private StackTraceElement[] stackTrace = null;
	
	public RewardListResult(Context context, String responseBody) {
		this.context = context;
		// The body is wrapped in brackets so it can be read as a one-element array.
		this.responseBody = "[" + responseBody + "]";
		
		logMessage = "HTTP Response = " + this.responseBody;
		stackTrace = (new Throwable()).getStackTrace();
		Logger.log(context, TAG, stackTrace, logMessage, 2);
	}
	
	/**
	 * Carried across reward items: an item without Quantity reuses the last value seen, either
	 * from the top level or from an earlier item.
	 */
	private int quantity = 0;
	
	public List parseRewardList() throws JSONException {
		try {
			JSONArray ja = new JSONArray(responseBody);
			JSONObject jo = new JSONObject();
			
			// The loop leaves jo on the last element. For an empty body the array is empty, jo
			// stays an empty object, and the getBoolean below throws.
			for(int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
			}
			
			// Result, ResultCode, ResultMsg, ClientVerify, Signed and USN are all required. A
			// missing one throws JSONException, which is logged and rethrown.
			result = jo.getBoolean("Result");
			resultCode = jo.getInt("ResultCode");
			message = jo.getString("ResultMsg");
			clientVerify = jo.getString("ClientVerify");
			signed = jo.getString("Signed");						
			usn = jo.getString("USN");
			
			if(jo.has("Quantity")) {
				quantity = jo.getInt("Quantity");
			}
			
			if(!result || !clientVerify.equals(clientVerifyKey)) {
				logMessage = "Result" + String.valueOf(result);
				stackTrace = (new Throwable()).getStackTrace();
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				logMessage = "Error Code = " + String.valueOf(100);
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				return null;
			} else {
				logMessage = "Result = " + String.valueOf(result);
				stackTrace = (new Throwable()).getStackTrace();
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				switch(resultCode) {
				case 1:
					JSONArray rewardInfos = jo.getJSONArray("RewardInfos");
					List<RewardInfo> rewardList = new ArrayList<RewardInfo>(rewardInfos.length());
					
					for(int i=0; i < rewardInfos.length(); i++) {
						JSONObject rewardInfo = rewardInfos.getJSONObject(i);
						
						if(rewardInfo.has("Quantity")) {
							// Example: a top-level Quantity of 5 and items with Quantity 2 then
							// none give quantities 2 and 2. With no Quantity anywhere, each item
							// gets 0.
							quantity = rewardInfo.getInt("Quantity");
						}
						
						// Each item needs CampaignKey, CampaignName, ItemName and RTID. One
						// missing key throws, and no list is returned.
						rewardList.add(new RewardInfo(context, rewardInfo.getString("CampaignKey"), rewardInfo.getString("CampaignName"), rewardInfo.getString("ItemName"), rewardInfo.getString("RTID"), clientVerify, quantity));
					}
					
					logMessage = "Result Code = " + String.valueOf(1);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return rewardList;
					
				case 100:
				case 1000:
				case 1100:
				case 5000:
					logMessage = "Error Code = " + String.valueOf(resultCode);
					stackTrace = (new Throwable()).getStackTrace();
                    Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					// These known codes are only logged, and the break leads to the final return
					// null.
					break;
				default:
					logMessage = "Undefined Error Code";
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					logMessage = "Error Code = " + String.valueOf(100);
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logMessage = "JSONException";
			stackTrace = (new Throwable()).getStackTrace();
			Logger.log(context, TAG, stackTrace, logMessage, 0);
			
			throw e;
		}
		
		return null;
	}
	
	/**
	 * Each getter overwrites the shared logMessage and stackTrace fields with a fresh log entry
	 * before returning.
	 */
	public boolean getResult() {
		logMessage = "mResult = " + String.valueOf(result);
		stackTrace = (new Throwable()).getStackTrace();
		Logger.log(context, TAG, stackTrace, logMessage, 2);
		
		return result;
	}
	
	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		stackTrace = (new Throwable()).getStackTrace();
		Logger.log(context, TAG, stackTrace, logMessage, 2);
		
		return resultCode;
	}
	
	public String getMessage() {
		logMessage = "mMessage = " + message;
    	stackTrace = (new Throwable()).getStackTrace();
    	Logger.log(context, TAG, stackTrace, logMessage, 2);
    	
		return message;
	}
	
	public String getClientVerify() {
		logMessage = "mClientVerify = " + clientVerify;
    	stackTrace = (new Throwable()).getStackTrace();
    	Logger.log(context, TAG, stackTrace, logMessage, 2);
    	
		return clientVerify;
	}
	
	public String getSigned() {
		logMessage = "mSigned = " + signed;
    	stackTrace = (new Throwable()).getStackTrace();
    	Logger.log(context, TAG, stackTrace, logMessage, 2);
    	
		return signed;
	}
	
	public String getUsn() {
		logMessage = "mUSN = " + usn;
    	stackTrace = (new Throwable()).getStackTrace();
    	Logger.log(context, TAG, stackTrace, logMessage, 2);
    	
		return usn;
	}
}
