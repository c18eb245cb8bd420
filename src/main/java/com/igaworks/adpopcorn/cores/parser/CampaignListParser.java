package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.common.RewardItem;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {

	/**
	 * Returns false when the body is not JSON or has no Result key.
	 */
	public static boolean parseResult(String apiResponse) {
		boolean returnValue = false;
		try {
			JSONObject object = new JSONObject(apiResponse);
			
			if(object.has("Result"))
				returnValue = object.getBoolean("Result");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	/**
	 * Returns 0 when the body is not JSON or has no ResultCode key.
	 */
	public static int parseResultCode(String apiResponse) {
		int returnValue = 0;
		try {
			JSONObject object = new JSONObject(apiResponse);
			
			if(object.has("ResultCode"))
				returnValue = object.getInt("ResultCode");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	/**
	 * Returns one CampaignGroup per campaign, or null on failure, a false Result, an empty list or
	 * any exception.
	 */
	public static ArrayList parseCampaignList(String apiResponse)
	{
		ArrayList returnValue = null;
		
		try {
			String json = "["+apiResponse+"]";
			// This catches only an empty body, since "[" + "" + "]" is "[]". A null body becomes
			// "[null]" and fails in getJSONObject.
			if(json.equalsIgnoreCase("[]"))
				return null;
			JSONArray jArray = new JSONArray(json);
			JSONObject object = new JSONObject();
			object = jArray.getJSONObject(0);
			boolean result = !object.has("Result") ? false : object.getBoolean("Result");
			// IsTest changes the global staging-server flag before Result is checked, so it
			// applies even to failed responses.
			if(object.has("IsTest"))
				AdPopcornManager.useStagingServer = object.getBoolean("IsTest");
			
			if(!result) return null;
			JSONObject campaignGroup = object;
			
			jArray = campaignGroup.getJSONArray("Campaigns");
			if(jArray.length() > 0)
				jArray = new JSONArray(campaignGroup.getString("Campaigns"));
			else
				return null;
			if(jArray != null){
				returnValue = new ArrayList(jArray.length());
				for(int i = 0; i < jArray.length(); i++) {
					CampaignGroup cGroup = new CampaignGroup();
					JSONObject object2 = jArray.getJSONObject(i);
					if(object2.has("Auth"))
						cGroup.setAuth(object2.getString("Auth"));
					if(object2.has("Desc"))
						cGroup.setDescription(object2.getString("Desc"));
					if(object2.has("IconImgURL"))
						cGroup.setIconImgUrl(object2.getString("IconImgURL"));
					if(object2.has("Badge"))
						cGroup.setBadge(object2.getInt("Badge"));
					if(object2.has("Platform"))
						cGroup.setPlatform(object2.getString("Platform"));
					if(object2.has("LastMinuteDeal"))
						cGroup.setLastMinuteDeal(object2.getBoolean("LastMinuteDeal"));
					
					if(object2.has("Items")){
						JSONArray jArray_item = object2.getJSONArray("Items");
						// ii is always created, so an empty Items array still gives the group an
						// empty list.
						ArrayList ii = new ArrayList(jArray_item.length());
						if(jArray_item.length() > 0)
						{
							for(int j=0; j < jArray_item.length(); j++) {
								RewardItem info = new RewardItem();
								JSONObject object_item = jArray_item.getJSONObject(j);
								if(object_item.has("ImageURL"))
									info.setImageUrl(object_item.getString("ImageURL"));
								if(object_item.has("Name"))
									info.setName(object_item.getString("Name"));
								if(object_item.has("ItemKey"))
									info.setItemKey(object_item.getString("ItemKey"));
								if(object_item.has("Quantity"))
									info.setQuantity(object_item.getString("Quantity"));
								ii.add(info);
							}
							cGroup.setFirstItemName(jArray_item.getJSONObject(0).getString("Name"));
						}
						cGroup.setItems(ii);
					}
					if(object2.has("Key"))
						cGroup.setKey(object2.getString("Key"));
					if(object2.has("Title"))
						cGroup.setTitle(object2.getString("Title"));
					if(object2.has("TypeCode"))
						cGroup.setTypeCode(object2.getInt("TypeCode"));
					
					// A CSType that is JSON null, or whose text contains "null", is skipped.
					if(object2.has("CSType") && !object2.getString("CSType").contains("null"))
					{
						JSONObject object2_CSType = new JSONObject(object2.getString("CSType"));
						if(object2_CSType.has("Code"))
							cGroup.setCsTypeCode(object2_CSType.getInt("Code"));
						if(object2_CSType.has("Source"))
							cGroup.setCsTypeSource(object2_CSType.getString("Source"));
					}
					
					if(object2.has("RewardConditionTypeCode"))
						cGroup.setRewardConditionTypeCode(object2.getInt("RewardConditionTypeCode"));
					
					
					returnValue.add(cGroup);
				}
				return returnValue;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
