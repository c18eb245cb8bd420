/*
 * Checks ParamBuilder's query strings. Right after construction the builder returns "ERROR". Once
 * isAdIdReady turns true, with the ad id seeded in SharedPreferences, the query carries media key,
 * user number, options, ad id and signature in a fixed order. Placeholder mode swaps in {mc} and
 * {usn}, and the page parameters come back as Base64.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.igaworks.adpopcorn.Views.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParamBuilderTest {

	@Test
	public void queryCarriesMediaKeyOptionsAdIdSignatureAndPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String adId = "38400000-8cf0-11bd-b23e-10b96e40000d";
		// The query is expected to carry the ad id read from this preference key.
		context.getSharedPreferences("adpopcorn_parameter", 0).edit().putString("google_ad_id", adId).commit();
		final ParamBuilder params = new ParamBuilder(context);
		// Asked before the ad id is ready, the builder returns the literal "ERROR" in place of a
		// query.
		assertEquals("ERROR", params.buildQueryString(context, false));

		await(() -> params.isAdIdReady());
		params.setOption("igaworks_app_key", "media-1");
		params.setOption("igaworks_test_country", "KR");
		params.setOption("channel", "store");
		params.setUsn("user-1");
		String query = params.buildQueryString(context, false);
		assertTrue(query, query.startsWith("media_key=media-1&usn=user-1&"));
		assertTrue(query, query.contains("&channel=store&ptype=android&"));
		assertTrue(query, query.contains("&country=KR&"));
		assertTrue(query, query.contains("&google_ad_id=" + adId + "&"));
		// The signature must be "1|1|1-" followed by one or more digits, between & separators.
		assertTrue(query, query.matches(".*&signature=1\\|1\\|1-\\d+&.*"));
		// With true, the media key and user number become the {mc} and {usn} placeholders.
		assertTrue(params.buildQueryString(context, true).startsWith("media_key={mc}&usn={usn}&"));

		// Flag 0 is Base64.DEFAULT; the decoded text is a query that ends with the page index and
		// the participated key, for example "&page_idx=2&participated_ckey=c1".
		String page = new String(Base64.decode(params.encodePageParams(context, 2, "c1"), 0), "UTF-8");
		assertTrue(page, page.startsWith("media_key=media-1&") && page.endsWith("&page_idx=2&participated_ckey=c1"));
	}
}
