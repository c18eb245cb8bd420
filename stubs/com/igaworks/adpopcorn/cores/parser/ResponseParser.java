package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the offerwall ad SDK's response reader (not the SDK's code): reads one key of a
 * JSON object, and reads a campaign-list page with CampaignListParser.
 */
public class ResponseParser {

	/** ResultCode of the last campaign list parsed. */
	public static int resultCode;

	/** The key's text, or "" when the JSON or the key is missing. */
	public static String getValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalizedString(String localizedJson, String key) {
		return getValue(localizedJson, key);
	}

	/** The page's CampaignGroups (null when none); throws when the body is not a JSON object. */
	public static List parseCampaignList(Context context, String body) throws JSONException {
		new JSONObject(body);
		resultCode = CampaignListParser.parseResultCode(body);
		return CampaignListParser.parseCampaignList(body);
	}
}
