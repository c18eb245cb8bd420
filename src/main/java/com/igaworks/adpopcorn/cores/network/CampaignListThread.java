/*
 * Fetches one page of the campaign list on its own thread and reports the outcome to a callback on
 * the main thread. run decides whether an advertising id must be obtained first, which happens
 * only for page 1 when the shared parameter has no ready ad id. requestCampaignList then POSTs the
 * encoded page parameters, follows redirects through openFollowingRedirects and reads the body.
 * deliverResult parses that body on the main looper, stores the list in AdPopcornManager and picks
 * a callback type. waitingAdId is shared between the ad-id callback and a fallback timer, so at
 * most one of them sends the request; timedOut is written by the request and read by the posted
 * runnable.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ParamBuilder;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.parser.ResponseParser;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Call start() once per page; the retry flag chosen at construction only changes which failure
 * codes the callback receives.
 */
public class CampaignListThread extends Thread {
	private final String threadName = "APGetCampaignListThread";
	/**
	 * When true, a failure reports type 2 or 3 instead of 1.
	 */
	private boolean retry = false;
	private Context context;
	private ParamBuilder parameter;
	/**
	 * Set by requestCampaignList before it delivers null, so the posted runnable can report type 2
	 * rather than 3.
	 */
	private boolean timedOut = false;
	private int pageIndex;
	private String participatedCkey;
	/**
	 * Static and shared by every instance, so all results run on the main thread in the order they
	 * were posted.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private CampaignListCallback callback;
	/**
	 * Stays true until the ad-id callback or the 3-second timer claims the request through
	 * stopWaitingAdId.
	 */
	private boolean waitingAdId = true;
	/**
	 * Incremented only by the timer path, after its request returns.
	 */
	private int timeoutCount = 0;
	
	/** Clears waitingAdId in one step with its check: true only for the first caller. */
	private synchronized boolean stopWaitingAdId() {
		boolean waiting = waitingAdId;
		waitingAdId = false;
		return waiting;
	}
	
	public CampaignListThread(boolean retry, Context context, int pageIndex, String participatedCkey, CampaignListCallback callback) {
		this.retry = retry;
		this.context = context;
		// The parameter reference is taken once here; the status params that run sets on it are
		// what encodePageParams reads later.
		parameter = AdPopcornManager.getInstance(context).getParameter();
		timedOut = false;
		this.pageIndex = pageIndex;
		this.participatedCkey = participatedCkey;
		timeoutCount =0;
		waitingAdId = true;
		this.callback = callback;
	}


	/**
	 * Returns the body stream of the final response, or null when a redirect has no Location,
	 * leaves http and https, or passes the limit. A timeout is thrown to the caller; on any other
	 * exception it returns null, never the body of a redirect already followed.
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
				// Automatic following is turned off so that each hop's code and Location can be
				// checked here.
				if (currentConn instanceof HttpURLConnection)
				((HttpURLConnection) currentConn).setInstanceFollowRedirects(false);

				is = currentConn.getInputStream();

				if (currentConn instanceof HttpURLConnection) {
					HttpURLConnection httpConn = (HttpURLConnection) currentConn;
					int responseCode = httpConn.getResponseCode();
					Logger.log(context, "IGAW_QA", "URL status: " + responseCode, 3);

					if ( responseCode >= 300 && responseCode <= 307 && responseCode != 306 && responseCode != 304) {
						URL previousURL = httpConn.getURL();
						String location = httpConn.getHeaderField("Location");
						URL nextURL = ( location == null ? null : new URL(previousURL, location) );

						httpConn.disconnect();

						// redirectCount runs 0 to 4 across five followed hops; a sixth redirect
						// sees 5 and returns null.
						if ( nextURL != null && (nextURL.getProtocol().equals("http") || nextURL.getProtocol().equals("https")) && redirectCount < 5 ) {
							// The new connection is a separate object and does not inherit the
							// timeouts, method or body set on the first one.
							currentConn = nextURL.openConnection();
							redirectCount++;
							redirect = true;
						} else {
							Logger.log(context, "IGAW_QA", "illegal URL redirect", 3);
							return null;
						}
					}
				}

				if ( !redirect ) return is;
			} catch (SocketTimeoutException x) {
					// Rethrown so that requestCampaignList can set timedOut.
					throw x;
			} catch (Exception x) {
					return null;
			}
		}
	}
	
	/**
	 * Runs on this thread, on the ad-id callback's thread or on the Timer thread; each run reaches
	 * deliverResult exactly once.
	 */
	private void requestCampaignList() {
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		try {
			// The endpoint can be overridden through a system property; otherwise the built-in
			// default is used.
			URL url = new URL(System.getProperty("adpopcorn.offers_url", "https://rpi.offers.example/ap/v3/sdk/media/mediaservice.svc/OffersBEQ"));

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
	
			// Connecting and each read give up after 3000 ms by throwing SocketTimeoutException,
			// which is caught below.
			urlConnection.setReadTimeout(3000);
			urlConnection.setConnectTimeout(3000);
			urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));

			// On page 1, run calls getStatusParams before this point; later pages rely on state
			// left by an earlier page-1 run.
			String q = "q=" + parameter.encodePageParams(context, pageIndex, participatedCkey);
			
			Logger.log(context, "IGAW_QA", threadName+": q : " + q, 3);
	
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			
			writer.write(q);
			writer.flush();
			// The body must be fully written and closed before getInputStream asks for the
			// response.
			writer.close();
			os.close();
			
			is = openFollowingRedirects(urlConnection);
			
			// Null means a rejected redirect or a failed connection; it is reported like any other
			// failure with no response.
			if ( is == null ) {
				deliverResult(null);
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	
			String line = null;
			// readLine drops line breaks, so "{\n\"a\":1}" is joined into "{\"a\":1}".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			
			final String httpResponseString = sb.toString();
			
			Logger.log(context, "IGAW_QA", "httpResponseString: " + httpResponseString, 3);
			
			deliverResult(httpResponseString);
	
		} 
		catch (SocketTimeoutException e) {
			// Set before deliverResult so that the runnable sees it when it picks type 2.
			timedOut = true;
			deliverResult(null);
		}
		catch (Exception e) {
			e.printStackTrace();
			deliverResult(null);
		} finally {
			if ( is != null ) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
				
			// Runs on every path, including the early return for a null stream.
			urlConnection.disconnect();
		}
	}
	
	private void deliverResult(final String httpResponseString) {
		try {
			if(mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
			
			mainHandler.post(new Runnable() {
				public void run() {
					// Clears the flag that run set, on every outcome.
					parameter.setSdkEnabled(false);
					
					// Stays 0 on every failure path; only a parsed response replaces it.
					int resultCode = 0;
					if (httpResponseString == null) {
						// With no body: retry without timeout gives 3, retry with timeout gives 2,
						// no retry gives 1.
						if(retry) {
							if(!timedOut) {
								if(callback != null) {
									callback.onCallback(3, resultCode);
								}
							}
							else {
								if(callback != null) {
									callback.onCallback(2, resultCode);
								}
							}
						}
						else {
							if(callback != null) {
								callback.onCallback(1, resultCode);
							}
						}
					} else {
						Logger.log(context, "IGAW_QA", threadName+": httpResponseString : " + httpResponseString, 3);
						
						try {
							// The list is stored under pageIndex, then resultCode is read from the
							// static field that this parse has just set, so the order of these two
							// lines matters.
							AdPopcornManager.getInstance(context).setCampaignList(ResponseParser.parseCampaignList(context, httpResponseString), pageIndex);
							
							resultCode = ResponseParser.resultCode;
							
							Logger.log(context, "IGAW_QA", threadName+": resultCode : " + resultCode, 3);
							
							if(callback != null) {
								callback.onCallback(0, resultCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(retry) {
								if(callback != null) {
									callback.onCallback(3, resultCode);
								}
							}
							else {
								if(callback != null) {
									callback.onCallback(1, resultCode);
								}
							}
						}
					}
				}
			});
		}
		catch (Exception e) {
			
		}
	}

	public void run() {
		super.run();
		
		try {
			// Set before any branch; deliverResult clears it again.
			parameter.setSdkEnabled(true);
			
			// Pages after 1 skip the ad-id step and getStatusParams entirely.
			if(pageIndex != 1) {
				Logger.log(context, threadName, "page index > 1 && already initialized", 3);
				requestCampaignList();
			} 
			else {
				if (!parameter.isAdIdReady()) {	
					Logger.log(context, threadName, "AdPOPcornParameter creating...", 3);
					// A non-null return sets no timer, so the request then comes only from
					// onResult; a null return starts the 3-second fallback below.
					if (DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
								
						@Override
						public void onResult(AdvertisingIdClient.AdInfo adInfo) {
							Logger.log(context, threadName, "onResult, adInfo : " + adInfo, 3);
							
							// Once the timer has taken its turn to send the request without an ad
							// id, a late id is ignored.
							if (stopWaitingAdId()) {
								if (adInfo == null)
									parameter.getStatusParams(context, "");
								else
									parameter.getStatusParams(context, adInfo.getId());
								
								requestCampaignList();
							}
						}
					}) == null) {
						// ad id not available yet: request without it if the callback has not come within 3 seconds
						try {	
							// Each Timer runs on its own thread and fires once; it is not
							// cancelled when onResult wins, and it then finds waitingAdId false
							// and does nothing.
							new Timer().schedule(new TimerTask() {
							
								@Override
								public void run() {
									// waitingAdId is cleared before the request, so an ad id
									// callback that arrives during it sends none.
									if (stopWaitingAdId()) {
										Logger.log(context, threadName, "AdInfo timeout", 3);
										
										parameter.getStatusParams(context, "");
										
										requestCampaignList();

										timeoutCount++;
									}
								}
							}, 3000);
						} catch (Exception e) {

						}	
					}
				} 
				else {
					Logger.log(context, threadName, "AdPOPcornParameter already initialized", 3);
					// The stored Google ad id is used directly, with no wait.
					parameter.getStatusParams(context, parameter.getGoogleAdId());
					requestCampaignList();
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * type: 0 success, 1 no list, 2 timeout on retry, 3 other failure on retry
	 */
	public static interface CampaignListCallback {
		/**
		 * type is as listed above; resultCode is the parsed server code on success and 0
		 * otherwise.
		 */
		public void onCallback(int type, int resultCode);
	}
}
