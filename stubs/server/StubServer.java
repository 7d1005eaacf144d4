/*
 * Stand-in for the app's server (the "remoting" endpoints that the app calls), for tests and tries
 * on this machine only. It keeps everything in memory. Run: java stubs/server/StubServer.java PORT
 * The licence check (checkaccess) always refuses, as a licence server stand-in must.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.out.println("Stub server listening on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = params(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (ex.getRequestHeaders().getFirst("Content-Type") != null
				&& ex.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"))
			params.putAll(params(body));
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + params);
		switch (path) {
			case "/remoting/checkaccess.php":
				reply(ex, 200, "text/plain", "no");
				break;
			default:
				reply(ex, 404, "text/plain", "not found");
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		if (query == null || query.isEmpty())
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
