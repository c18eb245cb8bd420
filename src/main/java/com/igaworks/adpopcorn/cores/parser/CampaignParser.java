/*
 * Parses a campaign-list response into CampaignInfo objects, one per element of Campaigns, and
 * marks each as installed or not by asking the Android package manager about its PackageName. Each
 * field is copied only when present and not JSON null. Three nested objects (DailyPlayInfo,
 * DailyRetentionInfo, MainInfo) fill their own groups of fields. Any exception in any campaign
 * discards the whole list and returns null. parseResult and parseResultCode read only the
 * top-level status and fall back to false and 0.
 */
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.CampaignInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName : CampaignParser.java
 * @Description : 서버에서 전송된 리턴값을 CampaignInfo 객체에 파싱
 * 
 */
public class CampaignParser {

	/**
	 * The context is used only for the installed-package check. A false or missing Result and an
	 * empty Campaigns array both return null rather than an empty list.
	 */
	public static ArrayList parseCampaigns(Context context, String apiResponse) {
		ArrayList cList = null;

		try {
			JSONObject object = new JSONObject(apiResponse);

			boolean result = (!object.has("Result")) ? false : object
					.getBoolean("Result");
			if (!result) {
				return null;
			}

			JSONArray jArray = null;

			jArray = object.getJSONArray("Campaigns");
			if (jArray.length() > 0) {
				// Campaigns is read again through its text and parsed into a fresh array with the
				// same elements.
				jArray = new JSONArray(object.getString("Campaigns"));
			} else {
				return null;
			}

			if (jArray != null) {
				cList = new ArrayList(jArray.length());
				for (int i = 0; i < jArray.length(); i++) {
					CampaignInfo cInfo = new CampaignInfo();

					JSONObject jo = jArray.getJSONObject(i);

					// has() alone would accept an explicit JSON null, so each guard also checks
					// isNull and leaves such fields at their defaults.
					if (jo.has("BannerImgURL") && !jo.isNull("BannerImgURL"))
						cInfo.setBannerImgUrl(jo.getString("BannerImgURL"));
					if (jo.has("IconImgURL") && !jo.isNull("IconImgURL"))
						cInfo.setIconImgUrl(jo.getString("IconImgURL"));

					if (jo.has("PackageName") && !jo.isNull("PackageName")) {
						cInfo.setPackageName(jo.getString("PackageName"));
						// Installed starts as false and turns true only when the package manager
						// knows the package. A campaign without PackageName never has setInstalled
						// called.
						cInfo.setInstalled(false);

						boolean isInstalled = isPackageInstalled(context,
								jo.getString("PackageName"));
						if (isInstalled) {
							cInfo.setInstalled(true);
						}
					}

					if (jo.has("RemainDay") && !jo.isNull("RemainDay"))
						cInfo.setRemainDay(jo.getString("RemainDay"));
					if (jo.has("RewardUnit") && !jo.isNull("RewardUnit"))
						cInfo.setRewardUnit(jo.getString("RewardUnit"));
					if (jo.has("Title") && !jo.isNull("Title"))
						cInfo.setTitle(jo.getString("Title"));
					if (jo.has("TodayRewarded") && !jo.isNull("TodayRewarded"))
						cInfo.setTodayRewarded(jo.getString("TodayRewarded"));
					if (jo.has("TotalRewardQuantity")
							&& !jo.isNull("TotalRewardQuantity"))
						cInfo.setTotalRewardQuantity(jo.getString("TotalRewardQuantity"));
					if (jo.has("TotalRewarded") && !jo.isNull("TotalRewarded"))
						cInfo.setTotalRewarded(jo.getString("TotalRewarded"));

					if (jo.has("DailyPlayInfo") && !jo.isNull("DailyPlayInfo")) {
						// Reading the nested value through getString and parsing that text accepts
						// either a nested object or a string holding JSON. Anything else throws,
						// and the whole list is lost.
						JSONObject object_DailyPlayInfo = new JSONObject(
								jo.getString("DailyPlayInfo"));
						if (object_DailyPlayInfo.has("CompletedDay")
								&& !object_DailyPlayInfo.isNull("CompletedDay"))
							cInfo.setDailyPlayCompletedDay(object_DailyPlayInfo.getInt("CompletedDay"));
						if (object_DailyPlayInfo.has("DailyReward")
								&& !object_DailyPlayInfo.isNull("DailyReward"))
							cInfo.setDailyPlayReward(object_DailyPlayInfo
									.getString("DailyReward"));
						if (object_DailyPlayInfo.has("IsComplete")
								&& !object_DailyPlayInfo.isNull("IsComplete"))
							cInfo.setDailyPlayComplete(object_DailyPlayInfo
									.getBoolean("IsComplete"));
						if (object_DailyPlayInfo.has("IsEnable")
								&& !object_DailyPlayInfo.isNull("IsEnable"))
							cInfo.setDailyPlayEnabled(object_DailyPlayInfo.getBoolean("IsEnable"));
						if (object_DailyPlayInfo.has("MaxDay")
								&& !object_DailyPlayInfo.isNull("MaxDay"))
							cInfo.setDailyPlayMaxDay(object_DailyPlayInfo.getInt("MaxDay"));
						if (object_DailyPlayInfo.has("MinPlayMinutes")
								&& !object_DailyPlayInfo.isNull("MinPlayMinutes"))
							cInfo.setDailyPlayMinPlayMinutes(object_DailyPlayInfo.getInt("MinPlayMinutes"));
					}

					// DailyRetentionInfo follows the same guarded pattern and adds Auth and Key to
					// the daily fields.
					if (jo.has("DailyRetentionInfo")
							&& !jo.isNull("DailyRetentionInfo")) {
						JSONObject object_DailyRetentionInfo = new JSONObject(
								jo.getString("DailyRetentionInfo"));
						if (object_DailyRetentionInfo.has("Auth")
								&& !object_DailyRetentionInfo.isNull("Auth"))
							cInfo.setDailyRetentionAuth(object_DailyRetentionInfo.getString("Auth"));
						if (object_DailyRetentionInfo.has("CompletedDay")
								&& !object_DailyRetentionInfo
										.isNull("CompletedDay")) {
							cInfo.setDailyRetentionCompletedDay(object_DailyRetentionInfo
									.getInt("CompletedDay"));
						}

						if (object_DailyRetentionInfo.has("DailyReward")
								&& !object_DailyRetentionInfo
										.isNull("DailyReward"))
							cInfo.setDailyRetentionReward(object_DailyRetentionInfo
									.getString("DailyReward"));
						if (object_DailyRetentionInfo.has("IsComplete")
								&& !object_DailyRetentionInfo
										.isNull("IsComplete"))
							cInfo.setDailyRetentionComplete(object_DailyRetentionInfo
									.getBoolean("IsComplete"));
						if (object_DailyRetentionInfo.has("IsEnable")
								&& !object_DailyRetentionInfo.isNull("IsEnable"))
							cInfo.setDailyRetentionEnabled(object_DailyRetentionInfo
									.getBoolean("IsEnable"));
						if (object_DailyRetentionInfo.has("Key")
								&& !object_DailyRetentionInfo.isNull("Key"))
							cInfo.setDailyRetentionKey(object_DailyRetentionInfo.getString("Key"));
						if (object_DailyRetentionInfo.has("MaxDay")
								&& !object_DailyRetentionInfo.isNull("MaxDay"))
							cInfo.setDailyRetentionMaxDay(object_DailyRetentionInfo.getInt("MaxDay"));
					}

					// MainInfo fills the Main fields plus the participation type, taken from
					// PartiType.
					if (jo.has("MainInfo") && !jo.isNull("MainInfo")) {
						JSONObject object_MainInfo = new JSONObject(
								jo.getString("MainInfo"));
						if (object_MainInfo.has("Auth")
								&& !object_MainInfo.isNull("Auth"))
							cInfo.setMainAuth(object_MainInfo.getString("Auth"));
						if (object_MainInfo.has("IsComplete")
								&& !object_MainInfo.isNull("IsComplete"))
							cInfo.setMainComplete(object_MainInfo.getBoolean("IsComplete"));
						if (object_MainInfo.has("IsEnable")
								&& !object_MainInfo.isNull("IsEnable"))
							cInfo.setMainEnabled(object_MainInfo.getBoolean("IsEnable"));
						if (object_MainInfo.has("Key")
								&& !object_MainInfo.isNull("Key"))
							cInfo.setMainKey(object_MainInfo.getString("Key"));
						if (object_MainInfo.has("RewardQuantity")
								&& !object_MainInfo.isNull("RewardQuantity"))
							cInfo.setMainRewardQuantity(object_MainInfo.getString("RewardQuantity"));
						if (object_MainInfo.has("PartiType")
								&& !object_MainInfo.isNull("PartiType"))
							cInfo.setParticipationType(object_MainInfo.getInt("PartiType"));
					}

					// A campaign is added only after all its nested blocks have parsed.
					cList.add(cInfo);
				}
				return cList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns false when Result is missing or the text is not valid JSON. Nothing is thrown to the
	 * caller.
	 */
	public static boolean parseResult(String apiResponse) {
		boolean returnValue = false;
		try {
			JSONObject object = new JSONObject(apiResponse);

			if (object.has("Result"))
				returnValue = object.getBoolean("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * A missing ResultCode or unreadable text gives 0, which callers cannot tell from a real code
	 * of 0.
	 */
	public static int parseResultCode(String apiResponse) {
		int returnValue = 0;
		try {
			JSONObject object = new JSONObject(apiResponse);

			if (object.has("ResultCode"))
				returnValue = object.getInt("ResultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * @Method : isPackageInstalled
	 * @Description : 해당 패키지의 설치여부 리턴
	 */
	private static boolean isPackageInstalled(Context context, String packagename) {
		try {
			// getApplicationInfo throws when the package is not installed. Flags 0 request no
			// extra data, and any exception is read as not installed.
			context.getPackageManager().getApplicationInfo(packagename, 0);

			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
