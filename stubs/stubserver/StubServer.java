/*
 * Runs a loopback HTTP server routing by path: a form POST to the feedback path with a non-empty
 * title is printed and appended to feedback.txt, download paths return the named file from the
 * data directory, and other requests get 404, or 400 for an empty title.
 */
package stubserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the maker's web server: takes feedback (POST /api/feedback.xml) and serves the
 * version file and apks (GET /download/android/NAME). Reached as an HTTP proxy, so requests
 * carry absolute URIs and are routed by path only.
 */
public class StubServer {

	private final HttpServer server;
	private final File dataDir;
	private final File feedbackDir;

	private StubServer(int port, File dataDir, File feedbackDir) throws IOException {
		this.dataDir = dataDir;
		this.feedbackDir = feedbackDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port, File dataDir, File feedbackDir) throws IOException {
		return new StubServer(port, dataDir, feedbackDir);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = new byte[0];
		int status = 404;
		if (path.equals("/api/feedback.xml") && ex.getRequestMethod().equals("POST")) {
			Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String title = form.getOrDefault("title", "");
			status = title.isEmpty() ? 400 : 200;
			if (status == 200) {
				String entry = "title: " + title + "\ncontent: " + form.get("content") + "\ncontact: " + form.get("contact") + "\n\n";
				System.out.print(entry);
				feedbackDir.mkdirs();
				try (FileWriter w = new FileWriter(new File(feedbackDir, "feedback.txt"), StandardCharsets.UTF_8, true)) {
					w.write(entry);
				}
			}
		} else if (path.startsWith("/download/android/")) {
			File f = new File(dataDir, path.substring("/download/android/".length()));
			if (f.isFile()) {
				body = Files.readAllBytes(f.toPath());
				status = 200;
			}
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(String s) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File(args.length > 1 ? args[1] : "stubs/server-data"),
				new File(args.length > 2 ? args[2] : "target/feedback"));
		System.out.println("port " + s.getPort());
	}
}
