/*
 * Holds one ad's display and tracking fields, filled through setters by parsers such as
 * VideoCampaignParser and read back through getters. Two methods do more than store a value.
 * setLocalizedData parses a JSON payload, copies its PageId and TrackingUrl into their fields, and
 * keeps only the Data entry that best fits the device locale. parseBadgeType pulls BadgeTypeName
 * out of a JSON string. String fields start empty rather than null, except category, author and
 * redirectUrl; items also starts null.
 */
package com.igaworks.adpopcorn.cores.model;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDetail {
	
	private boolean success;
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private String iconUrl = "";
	private String landscapeUrl = "";
	private String fallbackTitle = "";
	private String name = "";
	private String key = "";
	private String videoImpression = "";
	private String localizedData = "";
	private String pageId = "";
	private String category;
	private String badgeTypeName = "";
	private String author;
	private ArrayList items;
	private String trackingUrl = "";
	private String redirectUrl;
	private int priority = -1;
	private int rank = 0;
	private boolean autoRedirect;
	private int count;
	private int index = 0;
	private boolean enabled;
	public String getTitle() {
		return title;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setItems(ArrayList items){
		this.items = items;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDescription() {
		return description;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setAutoRedirect(boolean autoRedirect) {
		this.autoRedirect = autoRedirect;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setPriority(int priority){
		this.priority =priority;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public String getLandscapeUrl() {
		return landscapeUrl;
	}
	public void setRank(int rank){
		this.rank = rank;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setLandscapeUrl(String landscapeUrl) {
		this.landscapeUrl = landscapeUrl;
	}

	public int getIndex() {
		return index;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList getItems(){
		return items;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public String getLocalizedData() {
		return localizedData;
	}

	/**
	 * Null or the literal text "null" leaves the stored value untouched. Otherwise localizedData
	 * ends up as either the raw input (when there is no Data key) or one Data element serialized
	 * back to JSON text.
	 */
	public void setLocalizedData(String localizedData) {
		
		if(localizedData == null || localizedData.equals("null"))
			return;
		
		String languageCode = Locale.getDefault().getLanguage();
		
		// Maps the device language to the codes compared with each entry's Language value. For
		// example, "zh" with country "TW" becomes "zh-TW", while "zh" with any other country, or a
		// language outside these four, is compared as it is.
		if(languageCode.contains("ko"))
			languageCode = "ko";
		else if(languageCode.contains("en"))
			languageCode = "en";
		else if(languageCode.contains("ja"))
			languageCode = "ja";
		else if(languageCode.contains("zh")){
			String countryCode = Locale.getDefault().getCountry().toLowerCase();
			if(countryCode.equals("cn"))
				languageCode = "zh-CN";
			else if(countryCode.equals("tw"))
				languageCode = "zh-TW";
		}
		
		// A JSONException, including one from a Data element that is not an object, is swallowed
		// and leaves localizedData as it was.
		try {

			JSONObject obj = new JSONObject(localizedData);
			
			// PageId and TrackingUrl are copied before the Data check, so they stay set even if a
			// later step throws.
			if (obj.has("PageId")){
				this.setPageId(obj.getString("PageId"));
			}
			
			if (obj.has("TrackingUrl")){
				this.setTrackingUrl(obj.getString("TrackingUrl"));
			}
			
			// Without a Data array, the whole payload is kept verbatim.
			if (!obj.has("Data")){
				this.localizedData = localizedData;
				return;
			}
			
			JSONArray dataArray = obj.getJSONArray("Data");
			
			// An empty Data array returns without changing localizedData, so any earlier value
			// survives.
			if(dataArray.length() <= 0){
				return;
			}
			
			String engLangData = "";
			
			for(int i=0;i<dataArray.length();i++){
				JSONObject dataObj = dataArray.getJSONObject(i);
				
				if (dataObj.has("Language")){
					String language = dataObj.getString("Language");
					
					// The first entry whose Language equals the device code wins at once; for
					// languageCode "ja" and entries [en, ja], the ja entry is kept.
					if(language.equals(languageCode)){
						this.localizedData = dataObj.toString();
						return;
					}
					
					// Each later "en" entry overwrites this, so the last English entry becomes the
					// fallback.
					if(language.equals("en")){
						engLangData = dataObj.toString();		
					}
				}
			}
			
			// Any serialized object is at least "{}", so a length above 1 means an English entry
			// was found. Otherwise the first entry is used; for example, entries [fr, de] on a
			// "ko" device keep fr.
			if(engLangData.length() > 1)
				this.localizedData = engLangData;
			else{
				this.localizedData = dataArray.getJSONObject(0).toString();
			}
			
		} catch (JSONException e) {

		}
		
	}
	
	public String getVideoImpression() {
		return videoImpression;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}	

	public int getRank(){
		return rank;
	}
	
	/**
	 * Null or empty input keeps the current badge name. The text "null" in any case, invalid JSON,
	 * or a missing BadgeTypeName key all reset it to empty.
	 */
	public void parseBadgeType(String badgeTypeJSON) {

		if (badgeTypeJSON == null || badgeTypeJSON.length() <= 0)
			return;

		if (badgeTypeJSON.equalsIgnoreCase("null")) {
			badgeTypeName = "";
			return;
		}

		try {
			JSONObject obj = new JSONObject(badgeTypeJSON);

			badgeTypeName = obj.getString("BadgeTypeName");

		} catch (JSONException e) {
			badgeTypeName = "";
		}
	}
	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public void setVideoImpression(String videoImpression) {
		this.videoImpression = videoImpression;
	}

	public boolean isSuccess() {
		return success;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	public boolean isAutoRedirect() {
		return autoRedirect;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public String getAuthor() {
		return author;
	}
}
