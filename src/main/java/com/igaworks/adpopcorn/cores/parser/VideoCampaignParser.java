/*
 * Turns server JSON responses for video ads into CampaignData objects: parseAd reads one ad and
 * parseVideoList reads each element of a Videos array. Both map response keys onto the same
 * setters: VideoURL goes to setPageId, NumberOfDownloads to setKey, ADType to setCount,
 * ClickAction to setSubtitle, Auth to setTrackingUrl, and Key to parseBadgeType. Both also copy
 * any IsTest flag into the static AdPopcornManager.useStagingServer, so parsing a response changes
 * shared state read elsewhere.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCampaignParser {
	
	/**
	 * Never returns null. Parse errors are printed and the partly filled object is returned, with
	 * success false unless Result was read as true.
	 */
	public static CampaignData parseAd(String result) {
		CampaignData adData = new CampaignData();

		try {
			boolean success = false;
			// Marks failure first, so an exception before Result is read leaves the object
			// reporting false.
			adData.setSuccess(success);

			JSONObject obj = new JSONObject(result);

			if (obj.has("Result")) {
				success = obj.getBoolean("Result");
				adData.setSuccess(success);
			}
			
			if(obj.has("IsTest")){
		
				AdPopcornManager.useStagingServer = obj.getBoolean("IsTest");
			}
			
			// ResultCode and ResultMsg are stored through setIndex and setTitle before the success
			// check, so a failed response still carries its code and message.
			if (obj.has("ResultCode")) {
				adData.setIndex(obj.getInt("ResultCode"));
			}

			if (obj.has("ResultMsg")) {
				adData.setTitle(obj.getString("ResultMsg"));
			}

			// A failed response stops here, leaving every ad field at its default.
			if (!success)
				return adData;

			if (obj.has("LandscapeImageURL")) {
				adData.setLandscapeUrl(obj.getString("LandscapeImageURL"));
			}

			if (obj.has("IconImageURL")) {
				adData.setIconUrl(obj.getString("IconImageURL"));
			}

			if (obj.has("Name")) {
				adData.setName(obj.getString("Name"));
			}

			if (obj.has("Desc")) {
				adData.setDescription(obj.getString("Desc"));
			}

			if (obj.has("VideoURL")) {
				adData.setPageId(obj.getString("VideoURL")); // 동영상 URL
			}

			if (obj.has("RedirectURL")) {
				adData.setRedirectUrl(obj.getString("RedirectURL"));
			}

			if (obj.has("AverageRating"))
				adData.setAverageRating(obj.getDouble("AverageRating"));

			// Keys holding JSON null are skipped, so the setter is not called and the field keeps
			// its default.
			if (obj.has("NumberOfDownloads")) {
				if (!obj.isNull("NumberOfDownloads")) {
					adData.setKey(obj.getString("NumberOfDownloads"));
				}
			}

			if (obj.has("ADType")) {
				adData.setCount(obj.getInt("ADType")); // 광고 구분
			}

			if (obj.has("ClickAction")) {
				if (!obj.isNull("ClickAction")) {
					adData.setSubtitle(obj.getString("ClickAction"));
				}
			}

			if (obj.has("Auth")) {
				if (!obj.isNull("Auth")) {
					adData.setTrackingUrl(obj.getString("Auth"));
				}
			}

			if (obj.has("Key")) {
				if (!obj.isNull("Key")) {
					adData.parseBadgeType(obj.getString("Key"));
					
				}
			}
			
			if (obj.has("AutoRedirect")) {
				if (!obj.isNull("AutoRedirect")) {
					adData.setAutoRedirect(obj.getBoolean("AutoRedirect"));
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adData;

	}
	
/**
 * Returns null when Result is missing or false, when Videos is empty, or when any later step
 * throws. Only malformed top-level JSON propagates as JSONException, because the outer object is
 * parsed before the try.
 */
public static List parseVideoList(String sourceStr) throws JSONException {

		
		
		JSONObject jsonobj = new JSONObject(sourceStr);

		try {

			boolean success = false;

			success = jsonobj.has("Result") ? jsonobj.getBoolean("Result") : false;
			
			if(jsonobj.has("IsTest")){
				
				AdPopcornManager.useStagingServer = jsonobj.getBoolean("IsTest");
			}
			
			if (!success) {
				return null;
			}

			// A missing or non-array Videos value throws here, and the catch turns it into a null
			// return.
			int videoListCount = jsonobj.getJSONArray("Videos").length();
			if (videoListCount == 0) {
				return null;
			}

			// Videos is parsed again from its string form into a separate array, which the loop
			// then iterates.
			JSONArray videolistArray = new JSONArray(jsonobj.getString("Videos"));

			if (videolistArray == null) {
				return null;
			}

			List<CampaignData> list = new ArrayList<CampaignData>();

			// One bad element, such as a non-object entry, aborts the whole list and returns null
			// rather than being skipped.
			for (int i = 0; i < videolistArray.length(); i++) {
				
				CampaignData adData = new CampaignData();
				JSONObject obj = videolistArray.getJSONObject(i);

				if (obj.has("LandscapeImageURL")) {
					adData.setLandscapeUrl(obj.getString("LandscapeImageURL"));
				}

				if (obj.has("IconImageURL")) {
					adData.setIconUrl(obj.getString("IconImageURL"));
				}

				if (obj.has("Name")) {
					adData.setName(obj.getString("Name"));
				}

				if (obj.has("Desc")) {
					adData.setDescription(obj.getString("Desc"));
				}

				if (obj.has("VideoURL")) {
					adData.setPageId(obj.getString("VideoURL")); // 동영상
																	// URL
				}

				if (obj.has("RedirectURL")) {
					adData.setRedirectUrl(obj.getString("RedirectURL"));
				}

				if (obj.has("AverageRating"))
					adData.setAverageRating(obj.getDouble("AverageRating"));

				if (obj.has("NumberOfDownloads")) {
					if (!obj.isNull("NumberOfDownloads")) {
						adData.setKey(obj.getString("NumberOfDownloads"));
					}
				}

				if (obj.has("ADType")) {
					adData.setCount(obj.getInt("ADType")); // 광고 구분
				}

				if (obj.has("ClickAction")) {
					if (!obj.isNull("ClickAction")) {
						adData.setSubtitle(obj.getString("ClickAction"));
					}
				}

				if (obj.has("Auth")) {
					if (!obj.isNull("Auth")) {
						adData.setTrackingUrl(obj.getString("Auth"));
					}
				}

				if (obj.has("Key")) {
					if (!obj.isNull("Key")) {
						adData.parseBadgeType(obj.getString("Key"));
						
					}
				}

				if (obj.has("AutoRedirect")) {
					if (!obj.isNull("AutoRedirect")) {
						adData.setAutoRedirect(obj.getBoolean("AutoRedirect"));
					}
				}
				
				// VideoImpression is read only for list items; parseAd does not look at it.
				if (obj.has("VideoImpression")) {
					if (!obj.isNull("VideoImpression")) {
						adData.setVideoImpression(obj.getString("VideoImpression"));
					}
				}
				
				// Only the first item's "Name" is used, and it becomes the point name. Extra
				// items are ignored.
				if (obj.has("Items")) {
					if (!obj.isNull("Items")) {
						JSONArray itemArray = obj.getJSONArray("Items");
						
						if(itemArray.length() > 0){
							JSONObject itemObj = itemArray.getJSONObject(0);
							
							if (itemObj.has("Name")) {
								if (!itemObj.isNull("Name")) {
									adData.setPointName(itemObj.getString("Name"));
								}
							}
						}
					}
				}

				list.add(adData);
				
			}

			return list;

		} catch (Exception e) {		
			e.printStackTrace();
			return null;
		}
		
	}

}
