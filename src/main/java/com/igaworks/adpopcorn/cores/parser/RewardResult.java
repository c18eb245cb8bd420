/*
 * Reads a reward-request response and reduces it to one status code. It gives 100 when Result is
 * false, otherwise the ResultCode if it is 1, 100, 1000, 1100 or 5000, and 100 for any other code.
 * The constructor wraps and logs the body. parseResult must run before the getters, which log and
 * return the fields it fills.
 */
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResult {

	private Context context = null;
	private final String TAG = "[REWARD]";
	private boolean result;
	private int resultCode;
	private String message;
	private boolean isTest;
	
	private String responseBody = null;
	
	private String logMessage = null;
	private StackTraceElement[] stackTrace = null;
	
	public RewardResult(Context context, String responseBody) {
		this.context = context;
		this.responseBody = "[" + responseBody + "]";
		
		logMessage = "HTTP Response = " + this.responseBody;
		stackTrace = (new Throwable()).getStackTrace();
		Logger.log(context, TAG, stackTrace, logMessage, 2);
	}
	
	public int parseResult() throws JSONException {
		try {
			// The constructor's brackets make this a one-element array, and the loop leaves jo on
			// its last element. An empty body leaves jo empty, so the reads below throw.
			JSONArray ja = new JSONArray(responseBody);
			JSONObject jo = new JSONObject();
			
			for(int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
			}
			
			// IsTest, Result, ResultCode and ResultMsg must all be present. A missing one throws
			// JSONException, which is logged at level 0 and rethrown.
			isTest = jo.getBoolean("IsTest");
			result = jo.getBoolean("Result");
			resultCode = jo.getInt("ResultCode");
			message = jo.getString("ResultMsg");
			
			// A false Result returns 100 whatever ResultCode says. For example, Result false with
			// ResultCode 1 still gives 100.
			if(!result) {
				logMessage = "Result" + String.valueOf(result);
				stackTrace = (new Throwable()).getStackTrace();
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				logMessage = "Error Code = " + String.valueOf(100);
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				return 100;
			} else {
				logMessage = "Result = " + String.valueOf(result);
				stackTrace = (new Throwable()).getStackTrace();
				Logger.log(context, TAG, stackTrace, logMessage, 2);
				
				// Known codes are returned unchanged, each after its own log line.
				switch(resultCode) {
				case 1:
					logMessage = "Error Code = " + String.valueOf(1);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return 1;
					
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);

					return 100;
				
				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return 1000;
					
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return 1100;
					
				case 5000:
					logMessage = "Error Code = " + String.valueOf(5000);
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return 5000;
					
				// Example: ResultCode 42 with Result true is logged as undefined and mapped to
				// 100, the same value as a real 100.
				default:
					logMessage = "Undefined Error Code";
					stackTrace = (new Throwable()).getStackTrace();
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					logMessage = "Error Code = " + String.valueOf(100);
					Logger.log(context, TAG, stackTrace, logMessage, 2);
					
					return 100;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logMessage = "JSONException";
			stackTrace = (new Throwable()).getStackTrace();
			Logger.log(context, TAG, stackTrace, logMessage, 0);
			
			throw e;
		}
	}
	
	/**
	 * Each getter logs through the shared logMessage and stackTrace fields, overwriting what
	 * parseResult left there.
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

}
