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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
		byte[] bodyBytes = ex.getRequestBody().readAllBytes();
		String body = new String(bodyBytes, StandardCharsets.UTF_8);
		if (ex.getRequestHeaders().getFirst("Content-Type") != null
				&& ex.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"))
			params.putAll(params(body));
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + params);
		switch (path) {
			case "/remoting/checkaccess.php":
				reply(ex, 200, "text/plain", "no");
				break;
			case "/remoting/surveyresult.php":
				// POST keeps a survey's results (JSON); both answer with all results kept, one a line
				if (ex.getRequestMethod().equals("POST"))
					surveyResults.add(body);
				reply(ex, 200, "text/plain", String.join("\n", surveyResults));
				break;
			case "/remoting/getcomments.php": {
				StringBuilder list = new StringBuilder();
				for (Comment comment : comments.getOrDefault(params.get("key"), new ArrayList<>()))
					list.append(list.length() > 0 ? "," : "").append(comment.json());
				reply(ex, 200, "application/json", "{\"result\":\"success\",\"comments\":[" + list + "]}");
				break;
			}
			case "/remoting/sendcomment.php": {
				Comment comment = new Comment();
				comment.id = commentsById.size() + 1;
				comment.name = params.get("name");
				comment.text = params.get("comment");
				comment.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				commentsById.put(comment.id, comment);
				comments.computeIfAbsent(params.get("key"), key -> new ArrayList<>()).add(comment);
				reply(ex, 200, "application/json", "{\"result\":\"success\"}");
				break;
			}
			case "/remoting/sendcommentvote.php": {
				Comment comment = commentsById.get(Integer.valueOf(params.getOrDefault("commentid", "0")));
				if (comment == null) {
					reply(ex, 200, "application/json", "{\"result\":\"unknown comment\"}");
					break;
				}
				if ("1".equals(params.get("voteup")))
					comment.votesUp++;
				else
					comment.votesDown++;
				reply(ex, 200, "application/json", "{\"result\":\"success\",\"votesup\":" + comment.votesUp
						+ ",\"votesdown\":" + comment.votesDown + "}");
				break;
			}
			case "/remoting/addevent.php":
				events.add("{\"title\":" + jsonText(params.get("title")) + ",\"date\":" + jsonText(params.get("date"))
						+ ",\"description\":" + jsonText(params.get("description")) + "}");
				reply(ex, 200, "application/json", "{\"result\":\"success\"}");
				break;
			case "/remoting/getevents.php":
				reply(ex, 200, "application/json", "{\"result\":\"success\",\"events\":[" + String.join(",", events) + "]}");
				break;
			case "/remoting/datasource.php":
				// POST adds a record (its fields) to the data source; GET answers a page of its records
				if (ex.getRequestMethod().equals("POST")) {
					Map<String, String> record = new LinkedHashMap<>(params);
					record.remove("source");
					records.computeIfAbsent(params.get("source"), key -> new ArrayList<>()).add(record);
				}
				reply(ex, 200, "application/json", recordsPage(records.getOrDefault(params.get("source"), new ArrayList<>()), params));
				break;
			case "/remoting/listform.php":
				reply(ex, 200, "text/plain", "success" + recordsPage(records.getOrDefault(params.get("formname"), new ArrayList<>()), params));
				break;
			case "/remoting/sendform.php": {
				// keeps the form's values as a record of the form (an e-mail or web page destination:
				// of its outbox "email:ADDRESS" / "webpage:URL"), answers it with its id
				Map<String, String> record = jsonFields(params.getOrDefault("form", "{}"));
				String sendTo = params.getOrDefault("sendto", "mmddb");
				String key = sendTo.equals("email") ? "email:" + params.get("suffix")
						: sendTo.equals("webpage") ? "webpage:" + params.get("prefix") : params.get("formname");
				List<Map<String, String>> kept = records.computeIfAbsent(key, k -> new ArrayList<>());
				record.put("id", String.valueOf(kept.size() + 1));
				kept.add(record);
				reply(ex, 200, "text/plain", "success" + recordsPage(List.of(record), Map.of()));
				break;
			}
			case "/remoting/upload.php": {
				String name = new java.io.File(params.getOrDefault("filename", "upload")).getName();
				uploads.put(name, bodyBytes);
				reply(ex, 200, "text/plain", "successhttp://" + ex.getRequestHeaders().getFirst("Host") + "/uploads/" + name);
				break;
			}
			case "/remoting/adduser.php":
				// a user whose login opens the state given (none: the login screen stays)
				users.put(params.get("login"), new String[] { params.get("password"), params.getOrDefault("state", "") });
				reply(ex, 200, "text/plain", "success");
				break;
			case "/remoting/login.php":
			case "/site/login.php": { // the app's server, and an external site taking "user" and "pass"
				String[] user = users.get(params.getOrDefault("login", params.get("user")));
				String password = params.getOrDefault("password", params.get("pass"));
				reply(ex, 200, "text/plain", user != null && user[0].equals(password) ? "success" + user[1] : "failure");
				break;
			}
			case "/audio.mp3":
			case "/;": // where a shoutcast server serves its stream
				reply(ex, 200, "audio/mpeg", silentMp3(38));
				break;
			case "/playlist.m3u":
				reply(ex, 200, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1,Audio\nhttp://"
						+ ex.getRequestHeaders().getFirst("Host") + "/audio.mp3\n");
				break;
			case "/rss.xml": {
				String site = "http://" + ex.getRequestHeaders().getFirst("Host");
				StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>"
						+ "<title>News</title><link>" + site + "/</link><description>News of the app</description>");
				String[] titles = { "Opening hours changed", "New menu online" };
				for (int i = 0; i < titles.length; i++)
					feed.append("<item><title>").append(titles[i]).append("</title><link>").append(site).append("/news/")
							.append(i + 1).append("</link><author>info@example.com (Ann Smith)</author><pubDate>")
							.append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(1749459600000L - i * 86400000L)))
							.append("</pubDate><description>").append(titles[i]).append(", read more on the site.</description></item>");
				reply(ex, 200, "application/rss+xml", feed.append("</channel></rss>\n").toString());
				break;
			}
			default:
				// the files of this machine's folder stubs/server/files (or -Dfiles=FOLDER), for downloads
				java.io.File file = new java.io.File(System.getProperty("files", "stubs/server/files"), new java.io.File(path).getName());
				if (path.startsWith("/files/") && file.isFile())
					reply(ex, 200, "application/octet-stream", java.nio.file.Files.readAllBytes(file.toPath()));
				else if (path.startsWith("/uploads/") && uploads.containsKey(file.getName()))
					reply(ex, 200, "image/jpeg", uploads.get(file.getName()));
				else
					reply(ex, 404, "text/plain", "not found");
		}
	}

	/** A comment of the comments controls, kept per social key; votes are counted per comment id. */
	static class Comment {
		int id;
		String name, text, date;
		int votesUp, votesDown;

		String json() {
			return "{\"id\":" + id + ",\"name\":" + jsonText(name) + ",\"text\":" + jsonText(text) + ",\"date\":"
					+ jsonText(date) + ",\"votesup\":" + votesUp + ",\"votesdown\":" + votesDown + "}";
		}
	}

	static final Map<String, List<Comment>> comments = new HashMap<>();
	static final Map<Integer, Comment> commentsById = new HashMap<>();
	static final List<String> events = new ArrayList<>();
	static final List<String> surveyResults = new ArrayList<>();
	/** Uploaded files by name; users by login: password and the state their login opens. */
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final Map<String, String[]> users = new HashMap<>();
	/** Records of the data sources (and forms) by name. */
	static final Map<String, List<Map<String, String>>> records = new HashMap<>();

	/**
	 * {"total": N, "items": [...]}: the records holding the search text s (and each filter's value
	 * fJv in column fJc), sorted on the field sort (sortdir 1: descending), cnt of them from si on.
	 */
	static String recordsPage(List<Map<String, String>> all, Map<String, String> params) {
		String search = params.getOrDefault("s", "").toLowerCase();
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> record : all) {
			boolean keep = search.isEmpty() || record.values().stream().anyMatch(v -> v.toLowerCase().contains(search));
			for (int j = 0; j < Integer.parseInt(params.getOrDefault("fcount", "0")); j++)
				keep &= params.get("f" + j + "v").equals(record.get(params.get("f" + j + "c")));
			if (keep)
				found.add(record);
		}
		String sort = params.getOrDefault("sort", "");
		if (!sort.isEmpty())
			found.sort((a, b) -> a.getOrDefault(sort, "").compareTo(b.getOrDefault(sort, ""))
					* ("1".equals(params.get("sortdir")) ? -1 : 1));
		int si = Integer.parseInt(params.getOrDefault("si", "0"));
		int end = Math.min(found.size(), si + Integer.parseInt(params.getOrDefault("cnt", "10")));
		StringBuilder items = new StringBuilder();
		for (int i = si; i < end; i++) {
			StringBuilder item = new StringBuilder();
			for (Map.Entry<String, String> field : found.get(i).entrySet())
				item.append(item.length() > 0 ? "," : "").append(jsonText(field.getKey())).append(':').append(jsonText(field.getValue()));
			items.append(items.length() > 0 ? "," : "").append('{').append(item).append('}');
		}
		return "{\"total\":" + found.size() + ",\"items\":[" + items + "]}";
	}

	/** The fields of a flat JSON object (string, number or boolean values), as text. */
	static Map<String, String> jsonFields(String json) {
		Map<String, String> fields = new LinkedHashMap<>();
		java.util.regex.Matcher field = java.util.regex.Pattern
				.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(json);
		while (field.find())
			fields.put(unescape(field.group(1)), field.group(2) != null ? unescape(field.group(2)) : field.group(3));
		return fields;
	}

	/** The text of a JSON string's content, its escapes undone. */
	static String unescape(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\\' || i + 1 == text.length())
				out.append(c);
			else if ((c = text.charAt(++i)) == 'u') {
				out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
			} else
				out.append(c == 'n' ? '\n' : c == 't' ? '\t' : c);
		}
		return out.toString();
	}

	static String jsonText(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : (text == null ? "" : text).toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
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

	/** MP3 frames of silence (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono), 26 ms each. */
	static byte[] silentMp3(int frames) {
		byte[] bytes = new byte[frames * 417];
		for (int i = 0; i < frames; i++) {
			bytes[i * 417] = (byte) 0xFF;
			bytes[i * 417 + 1] = (byte) 0xFB;
			bytes[i * 417 + 2] = (byte) 0x90;
			bytes[i * 417 + 3] = (byte) 0xC0;
		}
		return bytes;
	}

	static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}
}
