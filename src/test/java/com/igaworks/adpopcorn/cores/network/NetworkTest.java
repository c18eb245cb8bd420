/*
 * Drives HttpRequestManager and CampaignListThread against a local server and checks what reaches
 * their listeners and the shared AdPopcornManager. Requests are issued one at a time, and each is
 * awaited before the next, so the recorded order is fixed. Campaign pages land in the manager
 * under their page number. A failing or silent endpoint is expected to come back as an error code,
 * or as a timeout flag on the response.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignGroup;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.standin.StandInAdServer;
import com.igaworks.util.IgawBase64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.igaworks.adpopcorn.Views.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private StandInAdServer server;

	@Before
	public void setUp() throws Exception {
		// With a page size of 2, the three campaigns split into page 1 with c1 and c2, page 2 with
		// c3, and an empty page 3.
		server = new StandInAdServer(0, Arrays.asList("page_size=2", "auth=AUTH-1",
				"campaign={\"Key\":\"c1\",\"Title\":\"One\",\"Items\":[{\"Name\":\"Coins\"}]}",
				"campaign={\"Key\":\"c2\",\"Title\":\"Two\"}", "campaign={\"Key\":\"c3\",\"Title\":\"Three\"}"));
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared after every test so the offers URL set here does not stay in the JVM properties.
		System.clearProperty("adpopcorn.offers_url");
	}

	@Test
	public void requestsReachTheirListenersOnTheMainThread() throws Exception {
		final List<String> got = new ArrayList<String>();
		// Records the type and result, adds ":timeout" when hasError is true, and adds the
		// installed flag for types 2 and 22.
		HttpRequestManager.NetResponseListener listener = (type, response) -> got.add(type + ":" + response.getResult()
				+ (response.hasError() ? ":timeout" : "") + (type == 2 || type == 22 ? ":" + response.isInstalled() : ""));
		HttpRequestManager manager = new HttpRequestManager(context);

		manager.request(16, server.getBaseUrl() + "/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?", "authkey=AUTH-1&sign=s&network=wifi", listener);
		await(() -> got.size() == 1);
		// The body is URL-encoded and then Base64-encoded; the server's inquiries list shows it
		// arriving as the plain query again.
		manager.sendRequest(29, server.getBaseUrl() + "/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?",
				IgawBase64.encodeString(URLEncoder.encode("authkey=AUTH-1&msg=hi&email=a@b.c&etc=true", "UTF-8")), listener);
		await(() -> got.size() == 2);
		// Types 2 and 22 take a package name instead of a URL. They give an empty result, with
		// installed true for this app's own package and false for an absent one.
		manager.request(2, context.getPackageName(), "", listener);
		await(() -> got.size() == 3);
		manager.request(22, "com.example.absent", "", listener);
		await(() -> got.size() == 4);
		// A path the server does not know gives an empty result without hasError, so "20:" has no
		// ":timeout".
		manager.request(20, server.getBaseUrl() + "/missing", "", listener);
		await(() -> got.size() == 5);

		assertEquals(Arrays.asList("16:{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"OK\"}", "29:{\"Result\":true}",
				"2::true", "22::false", "20:"), got);
		assertEquals(Arrays.asList("authkey=AUTH-1&msg=hi&email=a@b.c&etc=true"), server.inquiries);
	}

	@Test
	public void campaignListThreadFetchesPagesIntoTheManager() throws Exception {
		System.setProperty("adpopcorn.offers_url", server.getBaseUrl() + "/ap/v3/sdk/media/mediaservice.svc/OffersBEQ");
		AdPopcornManager manager = AdPopcornManager.getInstance(context);
		manager.getParameter().setOption("igaworks_app_key", "media-1");
		final List<String> calls = new ArrayList<String>();
		CampaignListThread.CampaignListCallback callback = (type, code) -> calls.add(type + "/" + code);

		new CampaignListThread(false, context, 1, "", callback).start();
		await(() -> calls.size() == 1);
		List<CampaignGroup> page1 = manager.getCampaignList(1);
		assertEquals("One", page1.get(0).getTitle());
		assertEquals("Coins", page1.get(0).getRewardText());
		assertEquals(2, page1.size());

		// Page 2 asked with participated key c1 holds "Three" first.
		new CampaignListThread(false, context, 2, "c1", callback).start();
		await(() -> calls.size() == 2);
		assertEquals("Three", ((CampaignGroup) manager.getCampaignList(2).get(0)).getTitle());

		// An empty page calls back with code 200 and stores nothing, so getCampaignList(3) is
		// null.
		new CampaignListThread(false, context, 3, "", callback).start();
		await(() -> calls.size() == 3);
		assertNull(manager.getCampaignList(3));

		System.setProperty("adpopcorn.offers_url", server.getBaseUrl() + "/missing");
		// With the first flag true and a failing URL, the callback gets 3/0 and the manager's
		// parameters report the SDK as disabled.
		new CampaignListThread(true, context, 2, "", callback).start();
		await(() -> calls.size() == 4);
		assertEquals(Arrays.asList("0/1", "0/1", "0/200", "3/0"), calls);
		assertFalse(manager.getParameter().isSdkEnabled());
	}

	@Test
	public void aTimeoutIsReportedAsSuch() throws Exception {
		// This socket accepts connections but never answers, which forces both clients into their
		// timeout paths.
		ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		String silentUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
		try {
			final List<String> got = new ArrayList<String>();
			new HttpRequestManager(context).request(20, silentUrl, "", (type, response) -> got.add(type + ":" + response.hasError()));
			System.setProperty("adpopcorn.offers_url", silentUrl);
			new CampaignListThread(true, context, 2, "", (type, code) -> got.add(type + "/" + code)).start();
			await(() -> got.size() == 2);
			// Both requests run at once, so the check uses contains rather than order: the
			// response has hasError set, and the thread calls back with 2/0.
			assertTrue(got.toString(), got.contains("20:true") && got.contains("2/0"));
		} finally {
			silent.close();
		}
	}
}
