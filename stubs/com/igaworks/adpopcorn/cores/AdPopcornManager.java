package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.util.SparseArray;

import com.igaworks.adpopcorn.cores.common.Logger;

import java.util.List;

/**
 * Stand-in for the offerwall ad SDK's manager (not the SDK's code): owns the ParamBuilder, the
 * user serial number (usn, kept in "adpopcorn_parameter") and the campaign pages fetched so far.
 */
public class AdPopcornManager {

	public static boolean useStagingServer = false;

	private static AdPopcornManager instance;
	private final Context context;
	private ParamBuilder parameter;
	private final SparseArray<List> campaignPages = new SparseArray<List>();

	private AdPopcornManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AdPopcornManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdPopcornManager(context);
		}
		return instance;
	}

	public synchronized ParamBuilder getParameter() {
		if (parameter == null) {
			parameter = new ParamBuilder(context);
		}
		return parameter;
	}

	public void setCampaignList(List campaigns, int pageIndex) {
		campaignPages.put(pageIndex, campaigns);
	}

	/** The page stored by setCampaignList, or null. */
	public List getCampaignList(int pageIndex) {
		return campaignPages.get(pageIndex);
	}

	/** Bit 1: do not read accounts. */
	public int getExceptionPermission() {
		return 0;
	}

	public void restoreUsn(Context context) {
		String usn = PreferenceStore.getInstance().getString(context, "adpopcorn_parameter", "usn", "");
		if (usn.length() > 0) {
			getParameter().setUsn(usn);
		}
	}

	public void updateUsn(String usn) {
		getParameter().setUsn(usn);
		PreferenceStore.getInstance().putString(context, "adpopcorn_parameter", "usn", usn == null ? "" : usn);
	}

	public void sendCustomEvent(String name, String value) {
		Logger.log(context, "AdPopcornManager", "event " + name + ": " + value, 3);
	}
}
