/*
 * Runs the client-reward flow end to end against a local ad server started with two pending
 * entries. System properties point the pending and complete endpoints at that server, and both are
 * set before any URL is built. A session then builds the pending-reward URL, and the fetched body
 * is parsed into a reward list. Next a reward store builds the URL that completes the first
 * reward, and that response is parsed too. The finally block stops the server and clears both
 * properties, so later tests see neither.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import android.content.Context;

import com.igaworks.adpopcorn.cores.data.reward.RewardInfo;
import com.igaworks.adpopcorn.cores.parser.RewardListResult;
import com.igaworks.adpopcorn.cores.parser.RewardResult;
import com.igaworks.adpopcorn.cores.reward.complete.ClientRewardStore;
import com.igaworks.standin.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ClientRewardFlowTest {

	/**
	 * Reads the whole response as UTF-8 text: the \A delimiter matches only at the start of input,
	 * so next() returns everything as one token. The stream is closed even when reading throws.
	 */
	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	@Test
	public void pendingRewardsAreListedThenCompleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The two entries belong to different users, so a listing for user-1 is expected to hold
		// only the rt-1 reward of quantity 100.
		StandInAdServer server = new StandInAdServer(0, Arrays.asList("pending=user-1|rt-1|c1|Puzzle|Coins|100",
				"pending=user-2|rt-2|c2|Run|Gems|5"));
		try {
			String api = server.getBaseUrl() + "/ap/v3/sdk/media/mediaservice.svc/";
			System.setProperty("adpopcorn.pending_reward_url", api + "GetPendingClientReward?q=");
			System.setProperty("adpopcorn.complete_reward_url", api + "CompletePendingClientReward?q=");

			SessionParams session = new SessionParams();
			session.initialize("media-1", "user-1", null, context);
			// Without a secret the session yields no pending URL. The test then initializes it
			// again, this time with one.
			assertNull(session.buildPendingUrl("ad-1"));
			session.initialize("media-1", "user-1", "secret", context);
			List<RewardInfo> rewards = new RewardListResult(context, get(session.buildPendingUrl("ad-1"))).parseRewardList();
			assertEquals(1, rewards.size());
			assertEquals("rt-1", rewards.get(0).getRtid());
			assertEquals(100, rewards.get(0).getQuantity());

			ClientRewardStore store = new ClientRewardStore();
			store.initialize("media-1", "secret", context);
			// The completion URL is built from the first listed reward's client-verify value and
			// rtid, with an empty string in the second argument.
			String complete = store.buildCompleteUrl("user-1", "", rewards.get(0).getClientVerify(), rewards.get(0).getRtid(), "ad-1");
			// The same completion URL is fetched twice. The first response parses to 1, and the
			// second parses to 100, the reward's quantity.
			assertEquals(1, new RewardResult(context, get(complete)).parseResult());
			assertEquals(100, new RewardResult(context, get(complete)).parseResult());
		} finally {
			// Cleanup runs even when an assertion fails, so a failing run leaves no server running
			// and no properties set.
			server.stop();
			System.clearProperty("adpopcorn.pending_reward_url");
			System.clearProperty("adpopcorn.complete_reward_url");
		}
	}
}
