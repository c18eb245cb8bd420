/*
 * Runs one-off HTTP GET and POST requests and installed-package checks on new threads, and hands
 * each result to a listener on the main thread. request registers the listener under its request
 * type, then starts the thread matching that type. Each thread builds a NetResponse and calls
 * deliverResponse, which posts to the main looper, calls the listener for that type and removes
 * it. The listener map is shared: registerListener writes it on the caller's thread, and the main
 * thread reads it and removes entries from it. Only one listener is kept per type, so a second
 * request of the same type replaces the first listener before either response arrives.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.model.NetResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class HttpRequestManager {
	
	/**
	 * Static, so every instance posts to the same main-thread handler.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Keyed by request type and created on first registration; insertion order lets
	 * registerListener find the oldest entry.
	 */
	private LinkedHashMap<Integer,NetResponseListener> listeners;
	
	private Context context;
	public HttpRequestManager(Context context){
		this.context = context;
	}
	
	/**
	 * Same redirect handling as CampaignListThread, without logging: returns null on a rejected
	 * redirect and on an exception other than a timeout, which is thrown to the caller.
	 */
	private InputStream openFollowingRedirects(URLConnection conn) throws SocketTimeoutException
	{
		URLConnection currentConn = conn;
		int redirectCount = 0;		
		InputStream is = null;

		while (true)
		{
			// responses with code 300 to 307 (except 304 and 306) are followed as redirects,
			// only to http or https and at most 5 times
			boolean redirect = false;

			try {
				if (currentConn instanceof HttpURLConnection)
				((HttpURLConnection) currentConn).setInstanceFollowRedirects(false);

				is = currentConn.getInputStream();

				if (currentConn instanceof HttpURLConnection) {
					HttpURLConnection httpConn = (HttpURLConnection) currentConn;
					int responseCode = httpConn.getResponseCode();

					if ( responseCode >= 300 && responseCode <= 307 && responseCode != 306 && responseCode != 304) {
						URL previousURL = httpConn.getURL();
						String location = httpConn.getHeaderField("Location");
						URL nextURL = ( location == null ? null : new URL(previousURL, location) );

						httpConn.disconnect();

						// Up to five hops are followed; the sixth redirect, a missing Location or
						// a non-http(s) target returns null, leaving the caller's response empty.
						if ( nextURL != null && (nextURL.getProtocol().equals("http") || nextURL.getProtocol().equals("https")) && redirectCount < 5 ) {
							currentConn = nextURL.openConnection();
							redirectCount++;
							redirect = true;
						} else {
							return null;
						}
					}
				}

				if ( !redirect ) return is;
			} catch (SocketTimeoutException x) {
					throw x;
			} catch (Exception x) {
					return null;
			}
		}
	}
	
	/**
	 * put on an existing key keeps its original position in a LinkedHashMap, so replacing a
	 * listener does not make it the newest entry.
	 */
	private void registerListener(int requestType, NetResponseListener listener) {
		if(listeners == null)
			listeners = new LinkedHashMap<Integer,HttpRequestManager.NetResponseListener>();
		
		// drop the oldest registration once more than 15 are kept
		if(listeners.size() > 15) {
			int key = listeners.keySet().iterator().next();
			listeners.remove(key);
		}
		
		// Stores only when no listener is present or a different one is; the same listener again
		// changes nothing.
		if (listeners.get(requestType)==null||listeners.get(requestType)!=listener)
			listeners.put(requestType, listener);
	}
	
	/**
	 * A listener found for the type is called once and removed. With none found, every registered
	 * listener is called with a request type that may not be theirs and none is removed, so
	 * listeners need to check requestType.
	 */
	private void deliverResponse(final int requestType, final NetResponse response) {
		try {
			if(mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
			
			mainHandler.post(new Runnable() {
				public void run() {
					if (listeners != null) {
						NetResponseListener listener = listeners.get(requestType);
						
						if (listener != null) {
							listener.onNetResponseListener(requestType, response);
							listeners.remove(requestType);
						}else {
							Iterator<Integer> iterator = listeners.keySet().iterator();
							while (iterator.hasNext()) {
								
								listeners.get(iterator.next()).onNetResponseListener(requestType, response);
							}
						}
						
					}
				}
			});
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * The listener is registered before the thread starts, so a fast response still finds it. Four
	 * types send param as a POST body, two treat url as a package name, and the rest GET
	 * url+param.
	 */
	public void request(final int requestType,String url,String param, NetResponseListener netResponseListener){
		
		registerListener(requestType,netResponseListener);
		
		switch (requestType) {
		case REQ_CAMPAIGN:{
			// url and param are joined with nothing between them, so param has to carry its own
			// "?" or "&".
			new GetHttpRequestThread(REQ_CAMPAIGN, url+param).start();
		}break;
		case REQ_CAMPAIGN_JOIN:{
			new GetHttpRequestThread(REQ_CAMPAIGN_JOIN, url+param).start();
		}break;
			
		case REQ_CAMPAIGN_MATCH:{
			new GetHttpRequestThread(REQ_CAMPAIGN_MATCH, url+param).start();
		}break;
					
		case REQ_GAID_CHECK:{
			new GetHttpRequestThread(REQ_GAID_CHECK, url+param).start();
		}break;
		case REQ_CAMPAIGN_MATCH_VALIDATION:{
			new GetHttpRequestThread(REQ_CAMPAIGN_MATCH_VALIDATION, url+param).start();
		}break;
		case REQ_CAMPAIGN_DETAIL:{
			new GetHttpRequestThread(REQ_CAMPAIGN_DETAIL, url+param).start();
		}break;
		
		case REQ_CAMPAIGN_JOIN_EXCEPTION:{
			new PostHttpRequestThread(REQ_CAMPAIGN_JOIN_EXCEPTION, url, param).start();
		}break;
		case REQ_OFFERWALL_CHECK:{
			new PackageCheckThread(context,REQ_OFFERWALL_CHECK,url).start();
		}break;
		case REQ_UPDATE_APP:{
			new GetHttpRequestThread(REQ_UPDATE_APP, url+param).start();
		}break;
		case CMD_FACEBOOK_LIKE_A:{
			new PackageCheckThread(context,CMD_FACEBOOK_LIKE_A,url).start();
		}break;		
		case REQ_GOOGLE_TOKEN_DELETE:{
			new GetHttpRequestThread(REQ_GOOGLE_TOKEN_DELETE, url+param).start();
		}break;
		case REQ_NS_JOIN:{
			new PostHttpRequestThread(REQ_NS_JOIN, url, param).start();
		}break;
		case REQ_NS_DETAIL:{
			new GetHttpRequestThread(REQ_NS_DETAIL, url+param).start();
		}break;
		case REQ_NS_CATEGORY:{
			new PostHttpRequestThread(REQ_NS_CATEGORY, url, param).start();
		}break;			
		case REQ_NOTICE_LIST:{
			new GetHttpRequestThread(REQ_NOTICE_LIST, url+param).start();
		}break;
		case REQ_NOTICE_DETAIL:{
			new PostHttpRequestThread(REQ_NOTICE_DETAIL, url, param).start();
		}break;
		case REQ_SDK_VERSION_CHECK:{
			new GetHttpRequestThread(REQ_SDK_VERSION_CHECK, url+param).start();
		}break;
		case REQ_SAVE_DATA:{
			new GetHttpRequestThread(REQ_SAVE_DATA, url+param).start();
		}break;
		case REQ_APP_VIEW_LIST:{
			new GetHttpRequestThread(REQ_APP_VIEW_LIST, url+param).start();
		}break;
		case REQ_GAID_CHECK_DELETE:{
			new GetHttpRequestThread(REQ_GAID_CHECK_DELETE, url+param).start();
		}break;
		case REQ_NEW_CAMPAIGN:{
			new GetHttpRequestThread(REQ_NEW_CAMPAIGN, url+param).start();
		}break;
			
		// An unknown type starts nothing, and its listener stays in the map until the eviction
		// above drops it.
		default:
			break;
		}
		
	}
	
	/**
	 * The form the inquiry dialog calls: the same as request.
	 */
	public void sendRequest(int requestType, String url, String param, NetResponseListener netResponseListener) {
		request(requestType, url, param, netResponseListener);
	}

	/**
	 * Always uses type 17, which request's switch does not handle; extra rides back on the
	 * NetResponse.
	 */
	public void requestWithExtra(String url,String param,String extra, NetResponseListener netResponseListener){
		registerListener(REQ_NEW_OFFERWALL_CAMPAIGN_LIST,netResponseListener);
		new GetHttpRequestThread(REQ_NEW_OFFERWALL_CAMPAIGN_LIST, url+param,extra).start();
	}
	
	/**
	 * The values are used only as map keys and switch labels; all 22 are distinct, so each type
	 * keys its own listener.
	 */
	private final static int REQ_NEW_OFFERWALL_CAMPAIGN_LIST = 17;
	private final static int REQ_NEW_CAMPAIGN = 3;
	private final static int REQ_NS_DETAIL = 10;
	private final static int REQ_NS_CATEGORY= 18;
	private final static int REQ_NS_JOIN = 19;
	private final static int REQ_CAMPAIGN = 20;
	private final static int REQ_CAMPAIGN_JOIN = 21;
	private final static int REQ_CAMPAIGN_MATCH_VALIDATION = 28;
	private final static int REQ_CAMPAIGN_JOIN_EXCEPTION = 29;
	private final static int REQ_GAID_CHECK = 30;
	private final static int REQ_CAMPAIGN_MATCH = 0;
	private final static int REQ_OFFERWALL_CHECK = 2;
	private final static int REQ_UPDATE_APP = 13;
	private final static int CMD_FACEBOOK_LIKE_A = 22;
	private final static int REQ_CAMPAIGN_DETAIL = 23;
	private final static int REQ_GOOGLE_TOKEN_DELETE = 1;
	private final static int REQ_NOTICE_LIST = 11;
	private final static int REQ_NOTICE_DETAIL = 12;
	private final static int REQ_SDK_VERSION_CHECK = 14;
	private final static int REQ_SAVE_DATA = 15;
	private final static int REQ_APP_VIEW_LIST = 16;
	private final static int REQ_GAID_CHECK_DELETE = 24;
	
	
	private class GetHttpRequestThread extends Thread{
		private final String threadName = "GetHttpRequestThread";
		private int requestType;
		private String url = "";
		/**
		 * Stays "" when no body is read, so listeners get an empty result rather than null.
		 */
		private String response = "";
		private String extra = "";
		
		private boolean timedOut;
		
		private GetHttpRequestThread(int requestType, String url, String extra) {
			this.requestType = requestType;
			this.url = url;
			this.extra = extra;
			this.timedOut = false;
		}

		private GetHttpRequestThread(int requestType, String url) {
			this.requestType = requestType;
			this.url = url;
			this.extra = "";
			this.timedOut = false;
		}

		public void run() {
			super.run();
			InputStream is = null;
			HttpURLConnection urlConnection = null;
			try {
				Logger.log(context, threadName, "requestType = "+requestType, 3);
				Logger.log(context, threadName, "url = "+url, 3);
				
				urlConnection = (HttpURLConnection) new URL(url).openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				// Connecting and each read time out after 3000 ms.
				urlConnection.setReadTimeout(3000);
				urlConnection.setConnectTimeout(3000);

				is = openFollowingRedirects(urlConnection);
				// A null stream leaves response "" and timedOut false, which is how a rejected
				// redirect or an HTTP error reaches the listener.
				if ( is != null ) {
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					
					response = sb.toString();
					
					Logger.log(context, "IGAW_QA", "httpResponseString: " + response, 3);
				}

			} 
			//timeout exception
			catch (SocketTimeoutException e) {
				// Only a timeout sets the flag; any other failure yields an empty result with
				// timeout false.
				timedOut = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( is != null ) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
				// The stream and connection are released before the response is delivered.
				urlConnection.disconnect();
			}
			
			// This local shadows the field; this.response is the body string.
			NetResponse response = new NetResponse();
			response.setTimeout(timedOut);
			response.setResult(this.response);
			// Set only when non-empty; the two-argument constructor leaves extra as "", so those
			// responses carry none.
			if (extra != null && extra.length() > 0) {
				response.setExtra(extra);
			}
			// Reached once per run whatever happened above, so every GET produces exactly one
			// delivery.
			deliverResponse(requestType, response);
			
		}
	}
	
	public class PostHttpRequestThread extends Thread{
		private final String threadName = "PostHttpRequestThread";
		private int requestType;
		private String url = "";
		private String response = "";
		private String body;
		private boolean timedOut;
		public PostHttpRequestThread(int requestType, String url, String body){
			this.requestType = requestType;
			this.url = url;
			this.timedOut = false;
			this.body = body;
		}
		
		@SuppressWarnings("resource")
		public void run() {
			super.run();
			InputStream is = null;
			HttpURLConnection urlConnection = null;
			try {
				Logger.log(context, threadName, "url = " + url, 3);
				Logger.log(context, threadName, "q = " + body, 3);
				
				urlConnection = (HttpURLConnection) new URL(url).openConnection();
				urlConnection.setRequestMethod("POST");
				
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
		
				urlConnection.setReadTimeout(3000);
				urlConnection.setConnectTimeout(3000);
				
				// The body is prefixed with "q=" and written as given; no encoding is applied
				// here.
				String q = "q=" + body;
		
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		
				writer.write(q);
				writer.flush();
				writer.close();
				os.close();
				
				is = openFollowingRedirects(urlConnection);
				if ( is != null ) {
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					
					response = sb.toString();
					
					Logger.log(context, "IGAW_QA", "httpResponseString: " + response, 3);
				}
			} 
			//timeout exception
			catch (SocketTimeoutException e) {
				timedOut = true;
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( is != null ) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				urlConnection.disconnect();
			}
			
			NetResponse response = new NetResponse();
			response.setTimeout(timedOut);
			response.setResult(this.response);
			// Unlike the GET thread, no extra is attached.
			deliverResponse(requestType, response);
		}
	}
	
	/**
	 * The url argument from request arrives here as packageName.
	 */
	public class PackageCheckThread extends Thread{
		private Context context;
		private int requestType;
		private String packageName = "";
		private boolean installed;
		public PackageCheckThread(Context context, int requestType,String packageName){
			this.context = context;
			this.requestType = requestType;
			this.packageName = packageName;
			this.installed = false;
		}
		
		public void run() {
			super.run();
			// A null name skips the lookup and reports not installed.
			if(packageName != null || (packageName != null && !packageName.equals("default_schema"))){
				try{
					// getApplicationInfo throws NameNotFoundException for a package that is not
					// installed, and the catch turns that into false.
					context.getPackageManager().getApplicationInfo(packageName, 0);
					this.installed = true;
				}catch (Exception e) {
					this.installed = false;
				}
			}
			
			NetResponse response = new NetResponse();
			// Only the installed flag is set; result and timeout keep the defaults of a fresh
			// NetResponse.
			response.setInstalled(installed);
			
			deliverResponse(requestType, response);
		}
	}
	
	/**
	 * Called on the main thread, with the request type echoed back so that a broadcast delivery
	 * can be told apart.
	 */
	public interface NetResponseListener{
		public void onNetResponseListener(int requestType, NetResponse httpResponse);
	}
}
