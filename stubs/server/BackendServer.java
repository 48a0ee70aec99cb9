// Stands in for the app's backend server, which can't be had: the API that ShakeApi calls (GET and
// form POST and multipart POST on /api), the Weibo sign-in page (/bind), uploaded pictures (/pic/),
// the release APK (/apk/) and deal pages (/deal/), on port 80 of this machine. State lives in Store.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer implements HttpHandler {
	private static HttpServer server;

	private final Store store;

	private BackendServer(Store store) {
		this.store = store;
	}

	/**
	 * Binds port 80 with fresh state from the data file; does nothing when already running. Every
	 * thread it starts is a daemon, so it never keeps a JVM alive.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			final HttpServer s = HttpServer.create(new InetSocketAddress(80), 0);
			s.createContext("/", new BackendServer(new Store()));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread takes the daemon flag of the thread that starts it
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("the backend replacement could not start on port 80", e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Backend replacement listening on http://localhost:80/api (Ctrl-C to stop)");
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), q);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] photo = null;
			if (type != null && type.contains("boundary=")) {
				photo = multipart(body, type.substring(type.indexOf("boundary=") + 9), q);
			} else {
				form(new String(body, StandardCharsets.UTF_8), q);
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.equals("/api")) {
				reply(ex, 200, "application/json; charset=utf-8", store.answer(q, photo).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/pic/")) {
				reply(ex, "image/jpeg", store.picture(name));
			} else if (path.startsWith("/apk/")) {
				reply(ex, "application/vnd.android.package-archive", store.apk(name));
			} else if (path.startsWith("/deal/")) {
				String deal = store.deal(name);
				reply(ex, "text/html; charset=utf-8", deal == null ? null : page("团购", "<p>" + html(deal) + "</p>"));
			} else if (path.equals("/bind")) {
				reply(ex, 200, "text/html; charset=utf-8", page("绑定新浪微博", "<form action=\"/bind/login\" method=\"get\">"
						+ "<input type=\"hidden\" name=\"uuid\" value=\"" + html(q.getOrDefault("uuid", "")) + "\"/>"
						+ "<p>微博账号 <input name=\"account\"/></p><p>密码 <input type=\"password\" name=\"password\"/></p>"
						+ "<p><input type=\"submit\" value=\"授权并绑定\"/></p></form>"));
			} else if (path.equals("/bind/login")) {
				store.bindWeibo(q.get("uuid"), q.get("account"));
				ex.getResponseHeaders().set("Location", Store.BASE + "/bind/DUMMY_SHARE");
				reply(ex, 302, "text/html; charset=utf-8", page("绑定新浪微博", "<p>正在返回……</p>"));
			} else if (path.equals("/bind/DUMMY_SHARE")) {
				reply(ex, 200, "text/html; charset=utf-8", page("绑定新浪微博", "<p>绑定成功</p>"));
			} else {
				reply(ex, "text/plain", null);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		if (body == null) {
			reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			reply(ex, 200, type, body);
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] page(String title, String body) {
		return ("<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** URL-encoded pairs into q; a name without "=" gets "" (ShakeApi sends a null uuid that way). */
	private static void form(String s, Map<String, String> q) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts into q; returns the bytes of the file part (ShakeApi's "photo"), or null. */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> q) {
		byte[] file = null;
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		// ISO-8859-1 maps each byte to one char and back, so the file bytes survive the split
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find()) {
				String content = part.substring(head + 4, Math.max(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()));
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, head).contains("filename=")) {
					file = bytes;
				} else {
					q.putIfAbsent(m.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
		return file;
	}
}
