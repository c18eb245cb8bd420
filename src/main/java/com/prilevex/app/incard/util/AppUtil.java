/*
 * Static helpers for an Android app: number formatting with thousands separators, reading
 * installed app versions, free external storage, process importance checks, network type detection
 * and reverse file ordering. Each method works on its own from the Context or arguments it is
 * given, and none keeps state. Two links run between them: isAvailableNetWork relies on the "NONE"
 * string returned by isWiFiMode, and getRealAppsVersion's "0" fallback acts as a not-installed
 * marker for callers.
 */
package com.prilevex.app.incard.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AppUtil {
	
	/**
	 * 
	 * 숫자마다 , 를 찍어줌 
	 *
	 * @param number 
	 * @return String
	 */
	public static String changeFormatting(String number){
		StringBuffer strB;
		
		strB = new StringBuffer();
		int digits = 0;
		String sign = "";
		
		// Walks the string from its last character to its first, so separators are counted from
		// the units digit. For "-1234567" the buffer grows as "765,432,1", and the reverse below
		// turns it into "1,234,567".
		for(int i = number.length() - 1; i >= 0; i--){	
			// A '-' at any position is dropped from the digits and re-added once, in front of the
			// result.
			if(number.toCharArray()[i] == '-') { //MINUS SIGN (-) 
				sign = "-"; continue;
			}
			// Three digits have been written since the last comma, so a comma goes in before this
			// one. The counter is then reset to 0 and the increment below makes it 1, which counts
			// the digit just appended.
			if(digits == 3){ 
				strB.append(","); 
				strB.append(number.toCharArray()[i]); 
				digits = 0; 
			} 
			else strB.append(number.toCharArray()[i]);
			digits++;
		}
		strB.reverse();
		return sign + strB.toString();
	}
	
	/**
	 * 
	 * 설치된 앱의 버전명을 확인한다. 설치되어 있지 않으면 "0"
	 *
	 * @param context
	 * @param packageName
	 * @return String
	 */
	public static String getRealAppsVersion(Context context, String packageName) {
		String versionName;
		try {
			// Any failure, including a package that is not installed, falls through to "0".
			// Callers compare the result with "0" to test whether the package is installed.
			versionName = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "0";
		}
		return versionName;
	}
	
	/**
	 * 
	 * SD카드의 사용 가능한 용량(byte)
	 *
	 * @return long
	 */
	public static long getSdcardVolum() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		// getAvailableBlocks() is promoted to long before multiplying because blockSize is a long,
		// so large volumes do not wrap around in int arithmetic.
		return stat.getAvailableBlocks() * blockSize;
	}
	
	/**
	 * 
	 * isBackgroundgApp
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isBackgroundgApp(Context context) {  
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
		for (RunningAppProcessInfo appProcess : appProcesses) {  
			// Only processes at background importance are checked. The match against this app's
			// package name ignores case.
			if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_BACKGROUND) continue;  
			
			String processName = appProcess.processName;
			
			Log.d("strstr","=="+processName);
			Log.d("strstr","pp=="+context.getPackageName());
			if (processName.equalsIgnoreCase(context.getPackageName())) return true;
		}  
		return false;  
	}  
	
	
	
	/**
	 * 
	 * isBackRunApp
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isBackRunApp(Context context) {  
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
		for (RunningAppProcessInfo appProcess : appProcesses) {  
			// Matches this app's process at any importance level, so the result is true whenever
			// the process appears in the list at all.
			if (appProcess.processName.equalsIgnoreCase(context.getPackageName())) return true;
		}  
		return false;  
	}  
	
	/**
	 * 
	 * isRunningApp
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isRunningApp(Context context) {  
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
		for (RunningAppProcessInfo appProcess : appProcesses) {  
			// Same scan as isBackgroundgApp, but it accepts only processes at foreground
			// importance.
			if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) continue;  
			
			String processName = appProcess.processName;
			
			Log.d("strstr","=="+processName);
			Log.d("strstr","pp=="+context.getPackageName());
			
			if (processName.equalsIgnoreCase(context.getPackageName())) return true;
		}  
		return false;  
	}  
	
	/**
     * 버전정보를 확인한다.
     * @param context
     * @return 버전정보(String)
     */
     public static String getVersion(Context context) {
        // If the app's own package lookup throws NameNotFoundException, the method returns
        // "1.0.0".
        String version = "1.0.0";
        PackageInfo i;
        try {
            i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return version;
    }
    
	public static boolean PosibleSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean isAvailableNetWork(Context context){ 	
		String strNet = isWiFiMode(context);
		// Every result from isWiFiMode other than "NONE" ("WIFI" or "3G") counts as an available
		// network.
		if (strNet.equalsIgnoreCase("NONE")) return false;
		return true;
	}
	
	/**
	 * 
	 * Network state 확인
	 *
	 * @param context
	 * @return String
	 */
    public static String isWiFiMode(Context context) {
    	
    	  // 네트워크 체크
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the method returns "NONE" before querying any of the per-type
        // network infos.
        if(cm.getActiveNetworkInfo() == null) return "NONE";
        NetworkInfo netWorkTypeWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWorkType3G = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netwokType4G = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        
        
        // Wi-Fi is checked first, so it wins when both Wi-Fi and mobile are connected. Both mobile
        // and WiMAX report "3G", so callers only ever see "WIFI", "3G" or "NONE".
        if (netWorkTypeWifi.isConnected() && netWorkTypeWifi.isAvailable()) {
            Log.d("net1", "wifi");
            return "WIFI"; //온라인 상태 wifi
        }else if(netWorkType3G != null && netWorkType3G.isConnected() && netWorkType3G.isAvailable()){
            Log.d("net1", "3g");
            return "3G";  //3g
        } else if(netwokType4G != null && netwokType4G.isConnected() && netwokType4G.isAvailable()){
            Log.d("net1", "4g");
            return "3G";  //3g
        }
        return "NONE";
        
    }
    
    
    /**
     * 
     * 파일명(.png 제외) 기준 내림차순으로 정렬
     *
     * @param stickerlist
     * @return File[]
     */
    public static File[] sort(File[] stickerlist){
    	
    	if(stickerlist.length > 0){
    		TreeMap<String, File> tree = new TreeMap<String, File>();
    		for (File file : stickerlist) {
	    		    	// The first argument of replaceAll is a regular expression, so the key is
	    		    	// the file name with each match of ".png" removed.
	    		    	String key	= file.getName().replaceAll(".png", "");
	    		    	MLog.d("fkey", "=="+key);
	    		    	// The TreeMap orders the keys ascending. Files whose keys are equal
	    		    	// replace one another, so a duplicate leaves fewer values than the array
	    		    	// has slots.
	    		    	tree.put(key, file);
	    		    }
    		
    		Iterator<File> files = tree.values().iterator();
    		File[] sorted = new File[stickerlist.length];
    		int count = 0;    		
    		while (files.hasNext()) {
    			File value = files.next();
    			// Fills the array from the end, which turns ascending key order into descending.
    			// For a.png, b.png and c.png the result is [c, b, a]. If duplicates collapsed
    			// keys, the leading slots stay null.
    			sorted[stickerlist.length - count - 1] = value;
    			count++;
    		 }
	    	return sorted;
    	}
    	
		
		// An empty array is returned as it was given.
		return stickerlist;
		
    }
    
}
