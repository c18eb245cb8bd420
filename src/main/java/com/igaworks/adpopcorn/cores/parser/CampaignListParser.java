/*
 * Turns the server's campaign-list JSON into CampaignGroup objects, each carrying its RewardItem
 * list. parseCampaignList returns null for any failed, empty or malformed response, so callers get
 * either a filled list or null. parseResult and parseResultCode read only the top-level status
 * fields. While parsing, the list method also copies IsTest into the static
 * AdPopcornManager.useStagingServer flag.
 */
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
	 * Returns false when Result is absent, when the text is not a JSON object, or when Result
	 * cannot be read as a boolean.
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
	 * 0 covers a missing ResultCode, unparsable text and a non-numeric value, so it can't be told
	 * apart from a real code of 0.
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
	
	public static ArrayList parseCampaignList(String apiResponse)
	{
		ArrayList returnValue = null;
		
		try {
			// The brackets let an empty response be caught as "[]" before parsing. A null response
			// becomes "[null]", whose first element is not an object, so it ends in the catch and
			// returns null.
			String json = "["+apiResponse+"]";
			if(json.equalsIgnoreCase("[]"))
				return null;
			JSONArray jArray = new JSONArray(json);
			JSONObject object = jArray.getJSONObject(0);
			boolean result = !object.has("Result") ? false : object.getBoolean("Result");
			// IsTest is applied before Result is checked, so even a response with Result false
			// updates the static staging flag.
			if(object.has("IsTest"))
				AdPopcornManager.useStagingServer = object.getBoolean("IsTest");
			
			if(!result) return null;
			
			// A missing Campaigns key throws here and the whole call returns null. An empty array
			// also returns null, so callers never get an empty list.
			jArray = object.getJSONArray("Campaigns");
			if(jArray.length() > 0)
				jArray = new JSONArray(object.getString("Campaigns"));
			else
				return null;
			if(jArray != null){
				returnValue = new ArrayList(jArray.length());
				for(int i = 0; i < jArray.length(); i++) {
					CampaignGroup group = new CampaignGroup();
					JSONObject campaign = jArray.getJSONObject(i);
					if(campaign.has("Auth"))
						group.setAuth(campaign.getString("Auth"));
					if(campaign.has("Desc"))
						group.setDescription(campaign.getString("Desc"));
					if(campaign.has("IconImgURL"))
						group.setIconImgUrl(campaign.getString("IconImgURL"));
					if(campaign.has("Badge"))
						group.setBadge(campaign.getInt("Badge"));
					if(campaign.has("Platform"))
						group.setPlatform(campaign.getString("Platform"));
					if(campaign.has("LastMinuteDeal"))
						group.setLastMinuteDeal(campaign.getBoolean("LastMinuteDeal"));
					
					// Items is set only when the key is present, so a group without it keeps the
					// CampaignGroup default.
					if(campaign.has("Items")){
						JSONArray itemArray = campaign.getJSONArray("Items");
						// items is always created, so an empty Items array still gives the group an
						// empty list.
						ArrayList items = new ArrayList(itemArray.length());
						if(itemArray.length() > 0)
						{
							for(int j=0; j < itemArray.length(); j++) {
								RewardItem item = new RewardItem();
								JSONObject itemObject = itemArray.getJSONObject(j);
								if(itemObject.has("ImageURL"))
									item.setImageUrl(itemObject.getString("ImageURL"));
								if(itemObject.has("Name"))
									item.setName(itemObject.getString("Name"));
								if(itemObject.has("ItemKey"))
									item.setItemKey(itemObject.getString("ItemKey"));
								if(itemObject.has("Quantity"))
									item.setQuantity(itemObject.getString("Quantity"));
								items.add(item);
							}
							// The first item's Name must exist. If it is missing, getString throws
							// and the outer catch discards the entire list, not just this group.
							group.setFirstItemName(itemArray.getJSONObject(0).getString("Name"));
						}
						group.setItems(items);
					}
					if(campaign.has("Key"))
						group.setKey(campaign.getString("Key"));
					if(campaign.has("Title"))
						group.setTitle(campaign.getString("Title"));
					if(campaign.has("TypeCode"))
						group.setTypeCode(campaign.getInt("TypeCode"));
					
					// CSType is read through its text form and parsed again. Text containing
					// "null" anywhere skips the Code and Source fields.
					if(campaign.has("CSType") && !campaign.getString("CSType").contains("null"))
					{
						JSONObject csType = new JSONObject(campaign.getString("CSType"));
						if(csType.has("Code"))
							group.setCsTypeCode(csType.getInt("Code"));
						if(csType.has("Source"))
							group.setCsTypeSource(csType.getString("Source"));
					}
					
					if(campaign.has("RewardConditionTypeCode"))
						group.setRewardConditionTypeCode(campaign.getInt("RewardConditionTypeCode"));
					
					
					returnValue.add(group);
				}
				return returnValue;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
