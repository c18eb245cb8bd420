// Stand-in for the sticker gallery server, which cannot be had: a plain HTTP server on 127.0.0.1
// that takes GalleryUploadActivity's multipart POST to .../ProcessGalleryUpload.jsp (fields
// user_code, nick_name, title, comment and the file sicker_file), stores the sticker as N.png and
// its fields as N.txt in a folder, and answers "1", or an error body naming what is missing.
// Start it:  java -cp target/classes standin.gallery.GalleryUploadServer [port] [folder]
package standin.gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleryUploadServer {
	static final String[] FIELDS = {"user_code", "nick_name", "title", "comment"};
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	final HttpServer server;
	final File folder;

	public GalleryUploadServer(int port, File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String answer;
		try {
			if (!"POST".equals(ex.getRequestMethod())
					|| !ex.getRequestURI().getPath().endsWith("/ProcessGalleryUpload.jsp")) {
				answer = "0 not an upload";
			} else {
				answer = store(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
			}
		} catch (RuntimeException e) {
			answer = "0 bad request";
		}
		byte[] body = answer.getBytes(UTF8);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** Splits the multipart body at its boundary, keeps the sticker and its fields, and answers. */
	synchronized String store(String type, byte[] body) throws IOException {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) return "0 not multipart";
		byte[] delim = ("--" + type.substring(b + 9).trim()).getBytes(LATIN1);
		byte[] headEndMark = "\r\n\r\n".getBytes(LATIN1);
		Map<String, String> fields = new HashMap<String, String>();
		byte[] file = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past the boundary and its CRLF
			int end = indexOf(body, delim, start);
			int headEnd = indexOf(body, headEndMark, start);
			if (end < 0 || headEnd < 0 || headEnd + 4 > end - 2) break;
			String head = new String(body, start, headEnd - start, LATIN1);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, end - 2); // the value ends in CRLF
			Matcher m = NAME.matcher(head);
			String name = m.find() ? m.group(1) : null;
			if (head.contains("filename=")) {
				if ("sicker_file".equals(name)) file = value;
			} else if (name != null) {
				fields.put(name, new String(value, UTF8));
			}
			pos = end;
		}
		for (String f : FIELDS) {
			if (!fields.containsKey(f)) return "0 missing " + f;
		}
		if (file == null || file.length == 0) return "0 missing sicker_file";

		int n = 1;
		while (new File(folder, n + ".png").exists()) n++;
		OutputStream out = new FileOutputStream(new File(folder, n + ".png"));
		out.write(file);
		out.close();
		Properties p = new Properties();
		p.putAll(fields);
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, n + ".txt")), UTF8);
		p.store(w, null);
		w.close();
		return "1";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "gallery-uploads");
		GalleryUploadServer s = new GalleryUploadServer(port, folder);
		System.out.println("Gallery upload stand-in: http://127.0.0.1:" + s.getPort()
				+ "/sticker_gallery/ProcessGalleryUpload.jsp, storing in " + folder.getAbsolutePath());
	}
}
