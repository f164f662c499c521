// The app's servers replaced for tests and the start: one HTTP server on 127.0.0.1:80 (dispatcher, request parsing, JSON/PNG writers, test helpers).
package cn.veltalia.guqu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Start with {@link #ensureStarted()}. Every host name of the app resolves to 127.0.0.1 through
 * stubs/hosts; the path selects the endpoint. The running instance is registered JVM-wide (JMX),
 * so the helpers below reach the same storage from any Robolectric sandbox.
 */
public final class Server {
	static final Map<String, Route> ROUTES = new HashMap<>();
	/** requests received and not yet answered (the start waits for none) */
	static final AtomicInteger inFlight = new AtomicInteger();
	private static final String NAME = "cn.veltalia.guqu.server:type=Server";

	interface Route {
		Object run(Req q) throws Exception;
	}

	/** The in-process entry point, shared through JMX. */
	public interface Calls {
		String call(String path, Map<String, String> params);
	}

	/** An answer other than success: errorCode (and the campus resultCode) plus a readable message. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A non-JSON answer (pictures, HTML pages). */
	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static final class Req {
		String path = "";
		/** the session the app sends with every request (headers UID and token) */
		String uid = "", token = "";
		Map<String, String> p = new HashMap<>();
		byte[] file;
		String fileName = "";

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		long id(String k) {
			return Store.num(s(k));
		}

		int i(String k, int d) {
			long v = Store.num(s(k));
			return v == 0 ? d : (int) v;
		}

		/** The user named by parameter k; an unknown one means the caller is not logged in. */
		Store.User user(String k) {
			Store.User u = Store.user(id(k));
			if (u == null) {
				throw new Fail("910", "请先登录");
			}
			return u;
		}
	}

	public static void ensureStarted() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		synchronized (mbs) {
			try {
				ObjectName name = new ObjectName(NAME);
				if (mbs.isRegistered(name)) {
					return;
				}
				Users.routes();
				Feeds.routes();
				Messages.routes();
				Campus.routes();
				Store.load();
				// bound where the hosts file (-Djdk.net.hosts.file) points the app's host names
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("apiv2.app.example"), 80), 0);
				http.createContext("/", Server::serve);
				// started from a daemon thread so that its dispatcher thread is a daemon too
				Thread t = new Thread(http::start, "guqu-server");
				t.setDaemon(true);
				t.start();
				t.join();
				mbs.registerMBean(new StandardMBean((Calls) Server::local, Calls.class), name);
				for (String[] r : Store.rows("account")) {
					createUser(r[1], r[2], r[3]);
				}
			} catch (Exception e) {
				throw new IllegalStateException("server replacement did not start", e);
			}
		}
	}

	static void serve(HttpExchange x) throws IOException {
		Req q = new Req();
		q.path = x.getRequestURI().getPath().replaceAll("/{2,}", "/");
		form(x.getRequestURI().getRawQuery(), q.p);
		q.uid = String.valueOf(x.getRequestHeaders().getFirst("UID"));
		q.token = String.valueOf(x.getRequestHeaders().getFirst("token"));
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), q);
		} else {
			form(new String(body, StandardCharsets.UTF_8), q.p);
		}
		inFlight.incrementAndGet();
		Object out;
		try {
			out = answer(q);
		} finally {
			inFlight.decrementAndGet();
		}
		Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json;charset=utf-8", out == null ? new byte[0] : json(out).getBytes(StandardCharsets.UTF_8));
		x.getResponseHeaders().set("Content-Type", raw.type);
		x.sendResponseHeaders(out == null ? 404 : 200, raw.body.length == 0 ? -1 : raw.body.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(raw.body);
		}
	}

	static String local(String path, Map<String, String> params) {
		Req q = new Req();
		q.path = path;
		q.p.putAll(params);
		return json(answer(q));
	}

	static Object answer(Req q) {
		Route r = ROUTES.get(q.path);
		for (String k = q.path; r == null && k.lastIndexOf('/') > 0; ) {
			k = k.substring(0, k.lastIndexOf('/'));
			r = ROUTES.get(k + "/");
		}
		if (r == null) {
			return null;
		}
		synchronized (Store.class) {
			try {
				Users.session(q);
				return r.run(q);
			} catch (Fail f) {
				return map("errorCode", f.code, "resultCode", f.code, "message", f.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				return map("errorCode", "500", "resultCode", "500", "message", "服务器出错：" + e);
			}
		}
	}

	static void form(String s, Map<String, String> into) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void multipart(byte[] body, String boundary, Req q) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h), data = part.substring(h + 4).replaceAll("\r\n$", "");
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				q.file = data.getBytes(StandardCharsets.ISO_8859_1);
				q.fileName = file.group(1);
			} else if (name.find()) {
				q.p.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	// ---------- answers ----------

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("errorCode", "0", "message", "操作成功");
		m.putAll(map(kv));
		return m;
	}

	/** JSON text; every non-ASCII character is escaped, so the client's charset does not matter. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			String sep = "";
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			String sep = "";
			b.append('[');
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(']');
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7e) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}

	static Raw html(String title, String body) {
		StringBuilder b = new StringBuilder();
		for (char c : ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>").toCharArray()) {
			b.append(c > 0x7e ? "&#" + (int) c + ";" : "" + c);
		}
		return new Raw("text/html;charset=utf-8", b.toString().getBytes(StandardCharsets.US_ASCII));
	}

	/** A plain RGB PNG; rgb gives each pixel's colour. */
	static byte[] png(int w, int h, IntBinaryOperator rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = rgb.applyAsInt(x, y);
				raw.write(c >> 16);
				raw.write(c >> 8);
				raw.write(c);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------- helpers for tests: act as another user through the same endpoints ----------

	/** Calls an endpoint path in-process, e.g. call("/appapi/feed/detail", "userId", "0", "feedId", id); answers its JSON. */
	public static String call(String path, String... kv) {
		ensureStarted();
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		try {
			return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), "call",
					new Object[] { path, p }, new String[] { String.class.getName(), Map.class.getName() });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The password hash the app sends for a password typed in: md5(md5(password) + salt), lowercase hex. */
	public static String passHash(String password) {
		return md5(md5(password) + "YOUR_PASSWORD_SALT");
	}

	/** Registers an account (the app logs in with account + password); answers the new user id. */
	public static String createUser(String account, String password, String nick) {
		return field(call("/appapi/user/register", "account", account, "pass", passHash(password), "nick", nick), "userId");
	}

	/** Publishes a post by userId; with vote options it is a vote post. Answers the feed id. */
	public static String post(String userId, String content, String... voteOptions) {
		String[] kv = { "userId", userId, "content", content, "feedType", voteOptions.length > 0 ? "3" : "2", "pics", "",
				"tagNames", "", "tagIds", "", "vote1", "", "vote2", "", "vote3", "", "vote4", "" };
		for (int i = 0; i < voteOptions.length && i < 4; i++) {
			kv[13 + 2 * i] = voteOptions[i];
		}
		return field(call("/appapi/feed", kv), "feedId");
	}

	/** A comment by userId on feedId (toUserId "" when not a reply); answers the comment id. */
	public static String comment(String userId, String feedId, String content, String toUserId) {
		return field(call("/appapi/comment", "userId", userId, "feedId", feedId, "content", content, "commentTo", toUserId), "commentId");
	}

	public static String like(String userId, String feedId) {
		return field(call("/appapi/like", "userId", userId, "feedId", feedId), "errorCode");
	}

	public static String vote(String userId, String feedId, int option) {
		return field(call("/appapi/vote", "userId", userId, "feedId", feedId, "voteItem", "" + option), "errorCode");
	}

	public static String follow(String userId, String followId) {
		return field(call("/appapi/user/follow", "userId", userId, "followId", followId), "errorCode");
	}

	/** A system notice to every user (message category 4); answers its id. */
	public static String notice(String content) {
		return field(call("!notice", "content", content), "msgId");
	}

	/** What other/upgrade answers from now on (default from data.txt: no update for this version). */
	public static void setUpgrade(int upgradeStage, int versionIndex, String versionName) {
		call("!upgrade", "upgradeStage", "" + upgradeStage, "versionIndex", "" + versionIndex, "versionCode", versionName);
	}

	/**
	 * Ends the user's current session as the server does: errorCode "920" when it timed out (the app
	 * logs in again by itself), "910" when the login is no longer valid (the app asks for a login).
	 */
	public static void endSession(String userId, String errorCode) {
		call("!endSession", "userId", userId, "errorCode", errorCode);
	}

	/** The records of this kind the server stored (e.g. "feedback"), as JSON: {"records":[{...}]} */
	public static String records(String kind) {
		return call("!records", "kind", kind);
	}

	/** True while the server is answering a request of the app's. */
	public static boolean busy() {
		return inFlight.get() > 0;
	}

	/** The first scalar value named key in a JSON text ("" when absent). */
	public static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : "";
	}
}
