/*
 * Builds the query string sent with ad requests, plus a status signature that travels inside it.
 * The constructor starts a background thread that resolves the advertising ID. That ID comes from
 * the device ID callback, from stored preferences when the callback gives null, or from
 * preferences after a three-second timer. The thread then stores the ID, may fill the USN through
 * the manager, builds the signature and marks the ID ready. buildQueryString reads the keys set
 * through setOption and the setters, stored age and gender, display and locale, network, build and
 * carrier data, account lists and the ad ID; the two encoders append their own fields and
 * Base64-encode the result. googleAdId, optOutEnabled and cachedParams are written both by the
 * caller's thread and by the ad-ID thread, callback or timer.
 */
package com.igaworks.adpopcorn.cores;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.igaworks.adpopcorn.cores.policy.TrackingPolicy;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.common.ParamUtil;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.util.IgawBase64;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ParamBuilder {

    private String sdkVersion;
    private String mediaKey;
    private String usn;
    /**
     * Options passed to setOption under any key other than the three reserved ones. Each is
     * appended as key=value in HashMap iteration order, so their position in the query is not
     * fixed.
     */
    private Map extraParams;
    private String network;
    private String hashKey;
    /**
     * Takes the value of an extra option whose key matches vendor ignoring case. It is kept apart
     * from vendor, which setVendor sets and which the query's vendor field uses.
     */
    private String vendorOverride;
    private String model;
    private String carrier;
    private String osVersion;
    private String vendor;
    private String age;
    private String gender;
    private String googleAdId;
    /**
     * Starts true until an ad-ID result arrives. When it is restored from preferences instead, a
     * missing entry gives false.
     */
    private boolean optOutEnabled;
    /**
     * Last status signature, in the form flag|flag|flag-seconds. It is cleared at the start of
     * each signature build.
     */
    private String cachedParams;
    private String countryOverride;
    private String googleAccounts;
    /**
     * Sent as use_acnt. loadGoogleAccounts sets it to false only when GET_ACCOUNTS is denied and
     * the manager's exception mask has its 1 bit set.
     */
    private boolean useAcnt;
    private String oneStoreAccounts;

    /**
     * Parameter names used as keys in the query string.
     */
    private final String mediaKeyParam = "media_key";
    private final String usnParam = "usn";
    private final String ptypeParam = "ptype";
    private final String heightParam = "height";
    private final String widthParam = "width";
    private final String languageParam = "language";
    private final String countryParam = "country";
    private final String networkParam = "network";
    private final String versionParam = "version";
    private final String modelParam = "model";
    private final String carrierParam = "carrier";
    private final String acntParam = "acnt";
    private final String useAcntParam = "use_acnt";
    private final String utcOffsetParam = "utc_offset";
    private final String vendorParam = "vendor";
    private final String osParam = "os";
    private final String googleAdIdParam = "google_ad_id";
    private final String optOutParam = "android_opt_out_enabled";
    private final String signatureParam = "signature";
    private final String ageParam = "age";
    private final String genderParam = "gender";
    private final String hasOneStoreParam = "has_one_store";
    private final String oneStoreAcntParam = "one_store_acnt";

    /**
     * Raw UTC offset in hours, refreshed by each query build.
     */
    private float timeZoneOffset;
    private boolean sdkEnabled;
    private boolean hasOneStore;
    private boolean adIdReady;
    private boolean valid;
    /**
     * Result of TrackingPolicy.isRestricted from the last signature build; the signature's third
     * flag is its inverse.
     */
    private boolean trackingRestricted;
    /**
     * Set while getStatusParams builds the signature; see that method's comment.
     */
    private boolean building;

    /**
     * Package names and system APK paths that isEmulatorInstalled probes. Finding any one of them
     * clears the signature's second flag.
     */
    private final String androVmPackage = "com.androVM.vmconfig";
    private final String cyanogenPackage = "com.cyanogenmod.filemanager";
    private final String genymotionPackage = "com.google.android.launcher.layouts.genymotion";
    private final String onemobilePackage = "me.onemobile.android";
    private final String popStorePackage = "com.pop.store";
    private final String bluestacksSetupPackage = "com.bluestacks.setup";
    private final String bluestacksFolderPackage = "com.bluestacks.bstfolder";
    private final String bluestacksProcessorPackage = "com.bluestacks.BstCommandProcessor";
    private final String greatfruitPackage = "org.greatfruit.andy";
    private final String greatfruitImePackage = "org.greatfruit.andy.ime";
    private final String greatfruitMonitorPackage = "org.greatfruit.andy.appmonitor";
    private final String noxPackage = "com.bignox.app.noxservice";
    private final String bluestacksFolderApkPath = "/system/app/BstFolder.apk";
    private final String bluestacksFolderPrivApkPath = "/system/priv-app/BstFolder.apk";
    private final String bluestacksProcessorApkPath = "/system/app/BstCommandProcessor.apk";
    private final String bluestacksProcessorPrivApkPath = "/system/priv-app/BstCommandProcessor.apk";
    private final String imeApkPath = "/system/app/ime.apk";
    private final String appMonitorApkPath = "/system/app/appmonitor.apk";
    private final String oneClickSyncApkPath = "/system/app/1clicksync.apk";
    private final String noxApkPath = "/system/app/NoxService.apk";
    /**
     * One hour in milliseconds.
     */
    private final int cacheTtlMs = 3600000;

    /**
     * getApplicationInfo throws when the package is not installed, so reaching the next line means
     * it was found. Any exception, not just a missing package, counts as not installed.
     */
    private boolean isPackageInstalled(PackageManager pm, String pkgName){
        boolean found = false;
        try {
            pm.getApplicationInfo(pkgName, 0);
            found = true;
        } catch (Exception e) {
            found = false;
        }
        return found;
    }

    /**
     * Returns the cached list when it is non-empty; otherwise it checks the permission and queries
     * AccountManager again. An empty result is not cached, so with no accounts every call repeats
     * the lookup. useAcnt is set to true first, so each uncached call decides it afresh. Two
     * accounts give "enc(a)|enc(b)", where enc is CommonUtils.encodeAccountName. Any exception
     * leaves whatever list was built so far.
     */
    private String loadGoogleAccounts(Context context) {
        try {
            if (googleAccounts != null && googleAccounts.length() > 0) {
                useAcnt = true;
                return googleAccounts;
            }
            googleAccounts = "";
            useAcnt = true;
            int permissionState;
            // checkSelfPermission exists only from API 23. Older releases check through
            // PackageManager against this app's own package name.
            if (Build.VERSION.SDK_INT < 23) {
                permissionState = context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", context.getPackageName());
            } else {
                permissionState = context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS);
            }
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                Logger.log(context, "IGAW_QA", "GET_ACCOUNTS PERMISSION_DENIED", 3);
                // The manager's exception mask marks GET_ACCOUNTS with bit value 1. Only then is
                // use_acnt sent as false; a denial without that bit still sends true with an empty
                // list.
                if ((AdPopcornManager.getInstance(context).getExceptionPermission() & 1) >= 1) {
                    Logger.log(context, "IGAW_QA", "exceptionPermissionList has GET_ACCOUNT", 3);
                    useAcnt = false;
                }
            } else {
                Logger.log(context, "IGAW_QA", "GET_ACCOUNTS PERMISSION_GRANTED", 3);
                Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                for(int i = 0; i < accounts.length; i++){
                    // A separator goes before every account except the first, so there is no
                    // leading or trailing bar.
                    if(i > 0){
                        googleAccounts +=  "|";
                    }
                    googleAccounts = googleAccounts + CommonUtils.encodeAccountName(accounts[i].name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return googleAccounts;
    }

    /**
     * Follows the same cache, permission and join steps as loadGoogleAccounts, for the
     * com.one.onestore.android account type, but never touches useAcnt. A denied permission
     * silently gives an empty string.
     */
    private String loadOneStoreAccounts(Context context) {
        try {
            if (oneStoreAccounts != null && oneStoreAccounts.length() > 0) {
                return oneStoreAccounts;
            }
            oneStoreAccounts = "";
            int permissionState;
            if (Build.VERSION.SDK_INT < 23) {
                permissionState = context.getPackageManager().checkPermission(android.Manifest.permission.GET_ACCOUNTS, context.getPackageName());
            } else {
                permissionState = context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS);
            }
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                Account[] accounts = AccountManager.get(context).getAccountsByType("com.one.onestore.android");
                for(int i = 0; i < accounts.length; i++){
                    if(i > 0){
                        oneStoreAccounts +=  "|";
                    }
                    oneStoreAccounts = oneStoreAccounts + CommonUtils.encodeAccountName(accounts[i].name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneStoreAccounts;
    }

    /**
     * Probes the installed packages first and then the file paths, stopping at the first hit. A
     * path counts only if it exists and is a regular file. A SecurityException or any other
     * exception ends the probe with false, the same as finding nothing.
     */
    private boolean isEmulatorInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (isPackageInstalled(pm, androVmPackage)
                    || isPackageInstalled(pm, cyanogenPackage)
                    || isPackageInstalled(pm, genymotionPackage)
                    || isPackageInstalled(pm, onemobilePackage)
                    || isPackageInstalled(pm, popStorePackage)) {
                return true;
            }
            if (isPackageInstalled(pm, bluestacksSetupPackage)
                    || isPackageInstalled(pm, bluestacksFolderPackage)
                    || isPackageInstalled(pm, bluestacksProcessorPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, greatfruitPackage)
                    || isPackageInstalled(pm, greatfruitImePackage)
                    || isPackageInstalled(pm, greatfruitMonitorPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, noxPackage)) {
                return true;
            }
            File[] apkFiles = {
                    new File(bluestacksFolderApkPath),
                    new File(bluestacksFolderPrivApkPath),
                    new File(bluestacksProcessorApkPath),
                    new File(bluestacksProcessorPrivApkPath),
                    new File(imeApkPath),
                    new File(appMonitorApkPath),
                    new File(oneClickSyncApkPath),
                    new File(noxApkPath)
            };
            for (File apk : apkFiles) {
                if (apk != null && apk.exists() && apk.isFile()) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException ex) {
            // SecurityException is ignored
        } catch (Exception ex) {
            // ignore
        }
        return false;
    }

    /**
     * getRawOffset leaves out daylight saving, so the result is the zone's standard offset. For
     * example, 32400000 ms / 3600000 gives 9.0, and 19800000 ms gives 5.5. The field is zeroed
     * first, so a failure yields 0.0.
     */
    private float calculateTimeZoneOffset() {
        timeZoneOffset = 0.0F;
        try {
            timeZoneOffset = Calendar.getInstance().getTimeZone().getRawOffset() / 3600000F;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeZoneOffset;
    }

    /**
     * Sets every field to its default and then starts AdIdThread. The constructor returns before
     * the ad ID is known, so isAdIdReady stays false until the thread, callback or timer sets it.
     */
    public ParamBuilder(Context context) {

        sdkVersion = APUpdateLog.SDK_VERSION;
        mediaKey = null;
        usn = null;
        extraParams = new HashMap();
        network = null;
        sdkEnabled = false;
        hashKey = null;
        vendorOverride = "";
        model = "";
        carrier = "";
        osVersion = "";
        vendor = "";
        age = "";
        gender = "";
        googleAdId = "";
        optOutEnabled = true;
        cachedParams = "";
        countryOverride = "";
        googleAccounts = "";
        useAcnt = true;
        oneStoreAccounts = "";
        hasOneStore = false;
        adIdReady = false;
        valid = false;
        trackingRestricted = false;
        building = false;

        setAdIdReady(false);
        AdIdThread adThread = new AdIdThread(context);
        adThread.start();
    }

    /**
     * Resolves the advertising ID off the caller's thread. awaitingResult is cleared as soon as
     * the callback runs, so the timer fallback then does nothing.
     */
    private class AdIdThread extends Thread {

        private Context context;
        private final String threadName = "ADIDThread";
        private boolean awaitingResult = true;

        public AdIdThread(Context context) {
            this.context = context;
        }

        @Override
	public void run() {
        	super.run();
            try {
                // The lookup runs only while no ad ID is held; otherwise the ID is marked ready at
                // once.
                if (googleAdId == null || googleAdId.length() < 1) {
                    AdvertisingIdClient.ADIDCallbackListener adidCallbackListener = new AdvertisingIdClient.ADIDCallbackListener() {

                        @Override
                        public void onResult(final AdvertisingIdClient.AdInfo adInfo) {
                            Logger.log(context, threadName, "AdInfo onResult, adInfo : " + adInfo, 3);
                            awaitingResult = false;
                            PreferenceStore ps = PreferenceStore.getInstance();
                            if (adInfo!=null) {
                                googleAdId = adInfo.getId();
                                optOutEnabled = adInfo.isLimitAdTrackingEnabled();
                                ps.putString(context, "adpopcorn_parameter", "google_ad_id", googleAdId);
                                ps.putBoolean(context, "adpopcorn_parameter", "optout_enabled", optOutEnabled);

                                // USN Update
                                AdPopcornManager.getInstance(context).restoreUsn(context);
                                if (getUsn() == null || getUsn().equals("")) {
                                    AdPopcornManager.getInstance(context).updateUsn(googleAdId);
                                }
                            } else {
                                try {
                                    googleAdId = ps.getString(context, "adpopcorn_parameter", "google_ad_id", "");
                                    optOutEnabled = ps.getBoolean(context, "adpopcorn_parameter",
                                            "optout_enabled", false);
                                    // USN Update
                                    AdPopcornManager.getInstance(context).restoreUsn(context);
                                    if (getUsn() == null || getUsn().equals("")) {
                                        AdPopcornManager.getInstance(context).updateUsn(googleAdId);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // The signature is built before readiness is set, so code that waits
                            // for isAdIdReady finds cachedParams already filled on this path.
                            getStatusParams(context, googleAdId);
                            setAdIdReady(true);
                        }
                    };

                    // The timer fallback is scheduled only when getAndroidADID returns null. With
                    // a non-null return, no timer is set, and in this method only the callback
                    // sets readiness.
                    if (DeviceIDManger.getInstance(context).getAndroidADID(context,
                            adidCallbackListener) == null) {
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Runs after 3000 ms if the callback has not yet run. It restores
                                // the saved ID and flag and marks the ID ready without building a
                                // signature. A callback that runs later still overwrites these
                                // fields.
                                if (awaitingResult) {
                                    try {
                                        Logger.log(context, threadName, "AdInfo timeout", 3);
                                        PreferenceStore ps = PreferenceStore.getInstance();
                                        googleAdId = ps.getString(context, "adpopcorn_parameter",
                                                "google_ad_id", "");
                                        optOutEnabled = ps.getBoolean(context, "adpopcorn_parameter",
                                                "optout_enabled", false);
                                        // USN Update
                                        AdPopcornManager.getInstance(context).restoreUsn(context);
                                        if (getUsn() == null || getUsn().equals("")) {
                                            AdPopcornManager.getInstance(context).updateUsn(googleAdId);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    setAdIdReady(true);
                                }
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask, 3000);
                    }
                } else {
                    setAdIdReady(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Reads the stored age on every call and refreshes the field; it returns "" when nothing is
     * stored.
     */
    public String loadAge(Context context) {
        age = PreferenceStore.getInstance().getString(context, "adpopcorn_parameter",
                "adpopcorn_sdk_age", "");
        return age;
    }

    /**
     * Appends reward_type to a client-side query string and Base64-encodes the whole string. With
     * rewardType 2, "...&reward_type=2" is encoded. Without a media key, the encoded text is
     * "ERROR&reward_type=2".
     */
    public String encodeRewardParams(Context context, int rewardType) {
    	String rewardParams = this.buildQueryString(context, false);
    	rewardParams += "&reward_type="+rewardType;
    	rewardParams = IgawBase64.encodeString(rewardParams);
        return rewardParams;
    }

    /**
     * Appends page_idx and participated_ckey without URL encoding, then Base64-encodes the whole
     * string. A null ckey is appended as the text null.
     */
    public String encodePageParams(Context context, int pageIndex, String ckey) {
    	String pageParams = this.buildQueryString(context, false);
    	pageParams += "&page_idx="+pageIndex+"&participated_ckey="+ckey;
    	pageParams = IgawBase64.encodeString(pageParams);
        return pageParams;
    }

    /**
     * Synchronized, so a call from another thread, such as the ad-ID callback, that overlaps a
     * build waits for it and then builds the signature again; it never sees a half-built one.
     * The cached signature is returned only while building is left set (see below).
     */
    public synchronized String getStatusParams(Context context, String adId) {
        if (building) {
            return cachedParams;
        }
        building = true;
        // valid is set by the checks below. Any exception during the USN update or the ID check
        // makes it false.
        valid = true;
        cachedParams = "";
        try {
            // The USN fallback uses the googleAdId field, not the adId argument. In the ad-ID
            // callback both hold the same value.
            if (adId != null && adId.length() > 0) {
                AdPopcornManager.getInstance(context).restoreUsn(context);
                if (getUsn() == null || getUsn().equals("")) {
                    AdPopcornManager.getInstance(context).updateUsn(googleAdId);
                }
                valid = ParamUtil.checkAdId(context, adId);
            } else {
                valid = false;
            }
        } catch (Exception ex) {
            // an ad ID that could not be checked is not valid
            valid = false;
        }
        // flags: ad id valid | no emulator found | not restricted, then a timestamp in seconds
        cachedParams = ParamUtil.encodeFlag(valid);
        // The emulator result is inverted, so a set second flag means no emulator marker was
        // found.
        cachedParams += "|" + ParamUtil.encodeFlag(!isEmulatorInstalled(context));
        trackingRestricted = TrackingPolicy.isRestricted(context);
        cachedParams += "|" + ParamUtil.encodeFlag(!trackingRestricted);
        // Whole seconds since the epoch, by integer division of the millisecond clock.
        cachedParams += "-" + System.currentTimeMillis() / 1000L;
        building = false;
        return cachedParams;
    }

    /**
     * In server-rendering mode the media key and USN become the {mc} and {usn} placeholders, and a
     * missing media key is not checked. Otherwise a missing key returns "ERROR" at once. Building
     * the string also refreshes the age, gender, network, model, OS, carrier and time-zone fields.
     * It rebuilds the signature, which can block while another thread holds the lock. Only the
     * carrier value is URL-encoded.
     */
    public String buildQueryString(Context context, boolean isServerRendering) {
        String queryString = "";
        if (!isServerRendering) {
            if (mediaKey == null || mediaKey.length() == 0) {
                return "ERROR";
            }
            queryString += mediaKeyParam + "=" + mediaKey;
        } else {
            queryString += mediaKeyParam + "={mc}";
        }
        if (isServerRendering) {
            queryString += "&" + usnParam + "={usn}";
        } else {
            // With no USN the key is still sent with an empty value, as usn=.
            if (usn == null || usn.length() == 0) {
                queryString += "&" + usnParam + "=";
            } else {
                queryString += "&" + usnParam + "=" + getUsn();
            }
        }
        queryString += "&" + vendorParam + "=" + vendor;
        queryString += "&" + versionParam + "=" + sdkVersion;
        loadGender(context);
        if (gender != null && gender.length() > 0) {
            queryString += "&" + genderParam + "=" + gender;
        }
        loadAge(context);
        if (age != null && age.length() > 0) {
            queryString += "&" + ageParam + "=" + age;
        }

        // Visits every extra option until the iterator runs out. A key matching vendor ignoring
        // case also updates vendorOverride and is appended as well, so the query can carry two
        // vendor entries.
        Iterator itr = extraParams.keySet().iterator();
        do {
            if (!itr.hasNext()) {
                break;
            }
            String key = (String) itr.next();
            String val = (String) extraParams.get(key);
            if (key.equalsIgnoreCase(vendorParam)) {
                vendorOverride = val;
            }
            queryString += "&" + key + "=" + val;
        } while (true);
        Locale locale = Locale.getDefault();
        // Height and width come from the Display object that CommonUtils.getDisplay returns.
        Display currentDisplay = CommonUtils.getDisplay(context);
        queryString += "&" + ptypeParam + "=" + "android";
        queryString += "&" + heightParam + "=" + currentDisplay.getHeight();
        queryString += "&" + widthParam + "=" + currentDisplay.getWidth();
        queryString += "&" + languageParam + "=" + locale.getLanguage();
        // A test country set through setOption replaces the locale's country.
        if (countryOverride != null && countryOverride.length() > 0) {
            queryString += "&" + countryParam + "=" + countryOverride;
        } else {
            queryString += "&" + countryParam + "=" + locale.getCountry();
        }
        // If the network lookup throws, the previous value stays. Before any successful lookup
        // that value is null and is sent as network=null.
        try {
            setNetwork(CommonUtils.getNetworkType(context));
        } catch (Exception ex) {
            ;
        }
        queryString += "&" + networkParam + "=" + network;

        // Keeps the last non-empty Build.MODEL; if there has been none, the empty default is sent.
        if (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")) {
            model = Build.MODEL;
        }
        queryString += "&" + modelParam + "=" + model;

        if (Build.VERSION.RELEASE != null
                && !Build.VERSION.RELEASE.equalsIgnoreCase("")) {
            osVersion = Build.VERSION.RELEASE;
        }
        // The release name gets an a_ prefix; release 13, for example, is sent as os=a_13.
        queryString += "&" + osParam + "=" + "a_" + osVersion;

        try {
            TelephonyManager tMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tMgr != null) {
                carrier = tMgr.getNetworkOperatorName();
            }
            // An empty or null operator name becomes "unknown". If the lookup throws, the previous
            // carrier value is used.
            if (carrier == null || carrier.equalsIgnoreCase("")) {
                carrier = "unknown";
            }
        } catch (Exception ex) {
            ;
        }
        // The single-argument URLEncoder.encode uses the platform default charset. For example,
        // "My Carrier" becomes "My+Carrier".
        carrier = URLEncoder.encode(carrier);
        queryString += "&" + carrierParam + "=" + carrier;
        queryString += "&" + hasOneStoreParam + "=" + hasOneStore;
        queryString += "&" + oneStoreAcntParam + "=" + loadOneStoreAccounts(context);

        // When the field is empty, the saved ID is read straight from the adpopcorn_parameter
        // shared preferences. It is used only in this query and not copied back into googleAdId.
        if (googleAdId == null || googleAdId.length() <= 0) {
            try {
                String storedAdId = context.getSharedPreferences("adpopcorn_parameter", 0).getString("google_ad_id", "");
                if (storedAdId != null && storedAdId.length() > 0) {
					queryString += "&" + googleAdIdParam + "=" + storedAdId;
				} else {
					queryString += "&" + googleAdIdParam + "=";
				}
            } catch (Exception ex) {
                ex.printStackTrace();
                queryString += "&" + googleAdIdParam + "=";
            }
        } else {
			queryString += "&" + googleAdIdParam + "=" + googleAdId;
		}
        queryString += "&" + optOutParam + "=" + optOutEnabled;
        // The signature is rebuilt on every query build, so its timestamp is the current time.
        queryString += "&" + signatureParam + "=" + getStatusParams(context, googleAdId);
        // The accounts are loaded before use_acnt is appended, so use_acnt reflects this call's
        // permission check.
        queryString += "&" + acntParam + "=" + loadGoogleAccounts(context);
        queryString += "&" + useAcntParam + "=" + useAcnt;
        queryString += "&" + utcOffsetParam + "=" + calculateTimeZoneOffset();
        return queryString;
    }

    /**
     * A null vendor is stored as "unknown".
     */
    public void setVendor(String value) {
        vendor = value != null ? value : "unknown";
    }

    /**
     * Three exact-case keys set the media key, the hash key and the test country; every other key
     * goes to extraParams. A repeated key replaces its earlier value, and a null key throws a
     * NullPointerException at the first comparison.
     */
    public void setOption(String key, String value) {

        if (key.equals("igaworks_app_key")) {
            mediaKey = value;
        } else if (key.equals("igaworks_hash_key")) {
            hashKey = value;
        } else if (key.equals("igaworks_test_country")) {
            countryOverride = value;
        } else {
            extraParams.put(key, value);
            if (key.equalsIgnoreCase(vendorParam)) {
                setVendorOverride(value);
            }
        }
    }

    public void setSdkEnabled(boolean v) {
        sdkEnabled = v;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public String loadGender(Context context) {
        gender = PreferenceStore.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_gender", "");
        return gender;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setHasOneStore(boolean v){
        this.hasOneStore = v;
    }

    public String getUsn() {
        return usn;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public void setAdIdReady(boolean adIdReady) {
        this.adIdReady = adIdReady;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setUsn(String usn) {
        this.usn = usn;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    /**
     * Reports the ad-ID validity from the last signature build; it is false before any build.
     */
    public boolean isValid() {
        return valid;
    }

    public void setVendorOverride(String vendor) {
        this.vendorOverride = vendor;
    }

    /**
     * True once the ad ID was already present, the callback has built the signature, or the timer
     * fallback has run.
     */
    public boolean isAdIdReady() {
        return adIdReady;
    }
}
