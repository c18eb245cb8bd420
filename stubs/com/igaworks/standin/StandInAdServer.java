package com.igaworks.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the offerwall ad servers (not the service's code): a small HTTP server on
 * 127.0.0.1 that answers the five requests of com.igaworks from the data it is given, one entry a
 * line:
 * <pre>
 * page_size=2                  campaigns a page of OffersBEQ (default 10)
 * campaign={...}               one OffersBEQ campaign, as JSON, in list order
 * auth=KEY                     a campaign auth key: rewards its video once, accepts inquiries
 * pending=USN|RTID|CKEY|CAMPAIGN|ITEM|QUANTITY   a client reward waiting for a user
 * </pre>
 * Signatures are not checked. Run: java -cp target/classes com.igaworks.standin.StandInAdServer PORT DATAFILE
 */
public class StandInAdServer {

	private final HttpServer server;
	private int pageSize = 10;
	private final List<String> campaigns = new ArrayList<String>();
	private final Set<String> authKeys = new HashSet<String>();
	private final Set<String> rewardedAuthKeys = new HashSet<String>();
	private final List<String[]> pending = new ArrayList<String[]>();
	/** The inquiries received, each as its decoded query ("authkey=..&msg=..&email=..&etc=.."). */
	public final List<String> inquiries = new ArrayList<String>();

	public StandInAdServer(int port, List<String> data) throws java.io.IOException {
		for (String line : data) {
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 0) continue;
			String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
			if (key.equals("page_size")) pageSize = Integer.parseInt(value);
			else if (key.equals("campaign")) campaigns.add(value);
			else if (key.equals("auth")) authKeys.add(value);
			else if (key.equals("pending")) pending.add(value.split("\\|", -1));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String body;
				try {
					body = answer(exchange);
				} catch (Exception e) {
					body = null;
				}
				byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream os = exchange.getResponseBody();
				os.write(bytes);
				os.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL, e.g. http://127.0.0.1:8123 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (path.endsWith("/OffersBEQ")) {
			Map<String, String> q = fields(decodeBase64(formField(readBody(exchange), "q")));
			int page = Integer.parseInt(q.containsKey("page_idx") ? q.get("page_idx") : "1");
			int from = Math.max(0, (page - 1) * pageSize), to = Math.min(campaigns.size(), from + pageSize);
			if (!q.containsKey("media_key") || from >= to) {
				return "{\"Result\":false,\"IsTest\":false,\"ResultCode\":" + (q.containsKey("media_key") ? 200 : 100)
						+ ",\"ResultMsg\":\"" + (q.containsKey("media_key") ? "no campaigns" : "no media key") + "\",\"Campaigns\":[]}";
			}
			StringBuilder sb = new StringBuilder();
			for (int i = from; i < to; i++) sb.append(i > from ? "," : "").append(campaigns.get(i));
			return "{\"Result\":true,\"IsTest\":false,\"ResultCode\":1,\"ResultMsg\":\"OK\",\"Campaigns\":[" + sb + "]}";
		}
		if (path.endsWith("/CompleteRewardVideo")) {
			String auth = fields(rawQuery).get("authkey");
			if (auth == null || !authKeys.contains(auth)) return result(false, 1000, "unknown campaign");
			if (!rewardedAuthKeys.add(auth)) return result(false, 2000, "already participated");
			return result(true, 1, "OK");
		}
		if (path.endsWith("/PostCSBEQ")) {
			String query = URLDecoder.decode(decodeBase64(formField(readBody(exchange), "q")), "UTF-8");
			Map<String, String> q = fields(query);
			boolean ok = authKeys.contains(q.get("authkey")) && q.get("msg") != null && q.get("msg").length() > 0;
			if (ok) inquiries.add(query);
			return "{\"Result\":" + ok + "}";
		}
		if (path.endsWith("/GetPendingClientReward")) {
			Map<String, String> q = fields(decodeBase64(fields(rawQuery).get("q")));
			String usn = q.get("usn");
			StringBuilder sb = new StringBuilder();
			for (String[] p : pending) {
				if (!p[0].equals(usn)) continue;
				sb.append(sb.length() > 0 ? "," : "").append("{\"RTID\":").append(quote(p[1]))
						.append(",\"CampaignKey\":").append(quote(p[2])).append(",\"CampaignName\":").append(quote(p[3]))
						.append(",\"ItemName\":").append(quote(p[4])).append(",\"Quantity\":").append(Integer.parseInt(p[5])).append("}");
			}
			return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"OK\",\"ClientVerify\":" + quote(q.get("cv"))
					+ ",\"Signed\":" + quote(q.get("sign")) + ",\"USN\":" + quote(usn) + ",\"RewardInfos\":[" + sb + "]}";
		}
		if (path.endsWith("/CompletePendingClientReward")) {
			Map<String, String> q = fields(decodeBase64(fields(rawQuery).get("q")));
			for (int i = 0; i < pending.size(); i++) {
				String[] p = pending.get(i);
				if (p[0].equals(q.get("usn")) && p[1].equals(q.get("rkey"))) {
					pending.remove(i);
					return "{\"IsTest\":false,\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"OK\"}";
				}
			}
			return "{\"IsTest\":false,\"Result\":false,\"ResultCode\":100,\"ResultMsg\":\"no such reward\"}";
		}
		return null;
	}

	private static String result(boolean ok, int code, String msg) {
		return "{\"Result\":" + ok + ",\"ResultCode\":" + code + ",\"ResultMsg\":" + quote(msg) + "}";
	}

	private static String readBody(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The raw value of one field of a form body (values are not URL-encoded by the client). */
	private static String formField(String body, String name) {
		String v = fields(body).get(name);
		return v == null ? "" : v;
	}

	/** Splits "a=1&b=2" at the first '=' of each part, without decoding. */
	private static Map<String, String> fields(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) return map;
		for (String part : query.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) map.put(part.substring(0, eq), part.substring(eq + 1));
		}
		return map;
	}

	private static String decodeBase64(String text) {
		return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
	}

	private static String quote(String s) {
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	public static void main(String[] args) throws Exception {
		StandInAdServer s = new StandInAdServer(Integer.parseInt(args[0]),
				Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		String b = s.getBaseUrl();
		System.out.println("Stand-in ad server on " + b + "; point the app at it with:");
		System.out.println("  adpopcorn.offers_url=" + b + "/ap/v3/sdk/media/mediaservice.svc/OffersBEQ");
		System.out.println("  adpopcorn.reward_video_url=" + b + "/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?");
		System.out.println("  adpopcorn.inquiry_url=" + b + "/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?");
		System.out.println("  adpopcorn.pending_reward_url=" + b + "/ap/v3/sdk/media/mediaservice.svc/GetPendingClientReward?q=");
		System.out.println("  adpopcorn.complete_reward_url=" + b + "/ap/v3/sdk/media/mediaservice.svc/CompletePendingClientReward?q=");
	}
}
