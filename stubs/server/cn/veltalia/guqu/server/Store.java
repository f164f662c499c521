// In-memory storage of the server replacement: accounts, posts, messages, uploads and the reference data of data.txt.
package cn.veltalia.guqu.server;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

final class Store {
	static final String IMG_HOST = "http://static.app.example";
	static final String[] RELATIONS = { "自己", "关注", "已关注", "互相关注", "关注" };
	static final int PAGE = 10;

	static long seq = 1000;
	static final Map<Long, User> users = new LinkedHashMap<>();
	static final TreeMap<Long, Feed> feeds = new TreeMap<>();
	static final TreeMap<Long, Comment> comments = new TreeMap<>();
	static final TreeMap<Long, Msg> msgs = new TreeMap<>();
	static final TreeMap<Long, Fav> favs = new TreeMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Map<String, List<String[]>> ref = new LinkedHashMap<>();
	static final Map<String, List<Map<String, String>>> records = new HashMap<>();

	static long next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String flag(boolean b) {
		return b ? "true" : "false";
	}

	static String one(boolean b) {
		return b ? "1" : "0";
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static List<String> split(String s) {
		return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
	}

	// ---------- reference data (data.txt: kind|field|field..., '#' comments) ----------

	static void load() throws Exception {
		if (!ref.isEmpty()) {
			return;
		}
		String text;
		try (InputStream in = Store.class.getResourceAsStream("data.txt")) {
			File f = new File(System.getProperty("guqu.server.data", "stubs/server/cn/veltalia/guqu/server/data.txt"));
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : Files.readString(f.toPath());
		}
		for (String line : text.split("\n")) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] r = line.split("\\|", -1);
				ref.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r);
			}
		}
		for (String[] r : rows("image")) {
			int c = Integer.parseInt(r[2], 16), n = Integer.parseInt(r[3]);
			files.put(r[1], Server.png(n, n, (x, y) -> c));
		}
		for (String[] r : rows("star")) {
			User u = new User(r[1], "");
			u.nick = r[2];
			u.sex = r[3];
			u.addrCode = r[4];
			u.prov = r[5];
			u.city = r[6];
			u.intro = r[7];
			u.tags = r[8];
			u.isStar = "1";
		}
		for (String[] r : rows("notice")) {
			Msg m = new Msg(0, 4, 0, 0, r[4], 0);
			msgs.remove(m.id);
			m.id = num(r[1]);
			m.time = r[2];
			m.sender = r[3];
			msgs.put(m.id, m);
		}
	}

	static List<String[]> rows(String kind) {
		return ref.getOrDefault(kind, new ArrayList<>());
	}

	static String[] row(String kind, String id) {
		return rows(kind).stream().filter(r -> r[1].equals(id)).findFirst().orElse(null);
	}

	static String url(String path) {
		return path.isEmpty() ? "" : IMG_HOST + path;
	}

	/** Stores an uploaded picture and answers its public URL. */
	static String saveImage(byte[] data, String ext) {
		String path = "/img/" + next() + "." + ext.toLowerCase().replace("jpeg", "jpg");
		files.put(path, data);
		return url(path);
	}

	/** Stores a Base64-sent picture; answers its URL, or "" when the text is no Base64. */
	static String saveBase64(String text) {
		try {
			return text.isEmpty() ? "" : saveImage(java.util.Base64.getMimeDecoder().decode(text), "jpg");
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** Keeps a request's parameters as a record of the given kind (feedback, reports, campus posts...). */
	static Map<String, String> save(String kind, Map<String, String> params) {
		Map<String, String> r = new LinkedHashMap<>(params);
		r.put("id", "" + next());
		r.put("time", now());
		records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
		return r;
	}

	static List<Map<String, String>> records(String kind) {
		return records.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	// ---------- paging ----------

	/** Items with lo < id < hi, ordered by id (newest first when desc), at most n. */
	static <T> List<T> slice(Collection<T> items, ToLongFunction<T> id, long lo, long hi, boolean desc, int n) {
		Comparator<T> c = Comparator.comparingLong(id);
		return items.stream().filter(t -> id.applyAsLong(t) > lo && id.applyAsLong(t) < hi)
				.sorted(desc ? c.reversed() : c).limit(n).collect(Collectors.toList());
	}

	/** An upper bound from a cursor parameter: blank or 0 means "from the newest". */
	static long below(String cursor) {
		long v = num(cursor);
		return v <= 0 ? Long.MAX_VALUE : v;
	}

	/** Page p (1-based) of a list. */
	static <T> List<T> page(List<T> all, int p) {
		int from = Math.max(0, (p - 1) * PAGE);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	static <T, R> List<R> map(Collection<T> items, Function<T, R> f) {
		return items.stream().map(f).collect(Collectors.toList());
	}

	// ---------- users ----------

	static User user(long id) {
		return users.get(id);
	}

	static User byAccount(String account) {
		String a = account.trim();
		return users.values().stream().filter(u -> !a.isEmpty() && (u.account.equals(a) || u.mobile.equals(a))).findFirst().orElse(null);
	}

	static List<User> usersWhere(Predicate<User> p, Comparator<User> order) {
		return users.values().stream().filter(p).sorted(order).collect(Collectors.toList());
	}

	static Comparator<User> byFans() {
		return Comparator.comparingInt((User u) -> -u.fans()).thenComparingLong(u -> u.id);
	}

	static final class User {
		long id = next();
		String account, pass, nick = "", sex = "1", birthday = "", addrCode = "", prov = "", city = "", intro = "",
				image = "", name = "", mobile = "", isStar = "0", isReal = "0", status = "1", tags = "", cid = "",
				token = "", invCode = "";
		final Set<Long> follows = new LinkedHashSet<>();
		long noticeRead, noticeCleared;

		User(String account, String pass) {
			this.account = account;
			this.pass = pass;
			this.mobile = account.matches("\\+?\\d{5,}") ? account : "";
			this.nick = "用户" + account.substring(Math.max(0, account.length() - 4));
			this.invCode = Long.toString(id * 7919 + 4099, 36).toUpperCase();
			users.put(id, this);
		}

		int fans() {
			return (int) users.values().stream().filter(o -> o.follows.contains(id)).count();
		}

		int relation(long viewer) {
			User v = user(viewer);
			boolean out = v != null && v.follows.contains(id), in = follows.contains(viewer);
			return viewer == id ? -1 : out && in ? 2 : out ? 1 : in ? 3 : 0;
		}

		String qrPath() {
			return "/qr/" + (image.isEmpty() ? "u" + id + ".png" : image.substring(image.lastIndexOf('/') + 1));
		}

		/** The account as login, register and profile answers carry it. */
		Map<String, Object> json(long viewer) {
			int rel = relation(viewer);
			return Server.map("userId", "" + id, "account", account, "addrCode", addrCode, "city", city, "image", image,
					"intro", intro, "isStar", isStar, "isReal", isReal, "mobile", mobile, "nick", nick, "prov", prov,
					"sex", sex, "status", status, "tagFollow", tags, "tagStr", tags, "name", name, "cid", cid,
					"imageQR", files.containsKey(qrPath()) ? url(qrPath()) : "", "fansNum", "" + fans(),
					"followNum", "" + follows.size(), "birthday", birthday, "relation", RELATIONS[rel + 1],
					"relationCode", "" + rel);
		}

		/** A row of a user list. */
		Map<String, Object> item(long viewer) {
			Map<String, Object> m = brief();
			int rel = relation(viewer);
			m.put("image", image);
			m.put("relation", RELATIONS[rel + 1]);
			m.put("relationCode", "" + rel);
			return m;
		}

		Map<String, Object> brief() {
			return Server.map("userId", "" + id, "name", nick, "head", image, "intro", intro, "star", flag(isStar.equals("1")), "real", flag(isReal.equals("1")));
		}
	}

	// ---------- posts ----------

	static final class Feed {
		long id = next(), userId, forwardOf;
		String type = "2", content = "", loc = "", locCode = "", time = now(), forwardName = "";
		List<String> tags = new ArrayList<>(), tagIds = new ArrayList<>(), images = new ArrayList<>(), votes = new ArrayList<>();
		final Map<Long, Integer> voters = new LinkedHashMap<>();
		final Map<Long, Long> likes = new LinkedHashMap<>();
		boolean deleted;

		Feed(long userId) {
			this.userId = userId;
			feeds.put(id, this);
		}

		/** The post that likes, votes and comments go to: a repost's original (when still there). */
		Feed target() {
			Feed o = forwardOf == 0 ? null : feeds.get(forwardOf);
			return o == null || o.deleted ? this : o;
		}

		boolean lost() {
			return forwardOf != 0 && target() == this;
		}

		List<Comment> comments() {
			return comments.values().stream().filter(c -> c.feedId == id).collect(Collectors.toList());
		}

		int heat() {
			return likes.size() + 2 * comments().size() + voters.size();
		}

		boolean matches(String q) {
			Feed t = target();
			User u = user(t.userId);
			return t.content.contains(q) || t.tags.stream().anyMatch(s -> s.contains(q)) || u != null && u.nick.contains(q);
		}

		/** The options with their counts; option k (1-based) is voteIndex k. */
		List<Map<String, Object>> voteList() {
			List<Map<String, Object>> out = new ArrayList<>();
			for (int i = 0; i < votes.size(); i++) {
				int k = i + 1, n = (int) voters.values().stream().filter(v -> v == k).count();
				out.add(Server.map("vote", votes.get(i), "voteNum", "" + n,
						"votePercent", (voters.isEmpty() ? 0 : Math.round(n * 100f / voters.size())) + "%", "voteIndex", "" + k));
			}
			return out;
		}

		Map<String, Object> json(long viewer) {
			Feed t = target();
			boolean fwd = forwardOf != 0;
			User author = user(t.userId);
			List<Comment> cs = t.comments();
			List<Long> likers = new ArrayList<>(t.likes.keySet());
			Collections.reverse(likers);
			return Server.map("feedId", "" + id, "feedType", t.type, "content", lost() ? "原动态已被删除" : t.content,
					"forward", flag(fwd), "forwardFeedId", fwd && !lost() ? "" + t.id : "-1",
					"forwardTime", fwd ? time : "", "forwardUserId", fwd ? "" + userId : "",
					"forwardUserName", fwd ? forwardName : "", "loc", t.loc, "locCode", t.locCode,
					"my", flag(userId == viewer), "myLike", flag(t.likes.containsKey(viewer)),
					"myVote", flag(t.voters.containsKey(viewer)),
					"myCollection", flag(favs.values().stream().anyMatch(f -> f.userId == viewer && f.type.equals("1") && f.sourceId == t.id)),
					"publishTime", t.time, "commentNum", "" + cs.size(), "likeNum", "" + t.likes.size(),
					"voteTotal", "" + t.voters.size(),
					"comments", map(cs.subList(Math.max(0, cs.size() - 3), cs.size()), c -> c.json(viewer)),
					"images", t.images, "tags", t.tags, "voteList", t.voteList(),
					"likes", map(likers.subList(0, Math.min(10, likers.size())), u -> liker(u)),
					"user", author == null ? null : author.brief());
		}
	}

	static Map<String, Object> liker(long userId) {
		User u = user(userId);
		return Server.map("head", u.image, "userId", "" + u.id, "real", flag(u.isReal.equals("1")), "star", flag(u.isStar.equals("1")));
	}

	static Map<String, Object> feedList(Collection<Feed> list, long viewer) {
		return Server.ok("now", now(), "feeds", map(list, f -> f.json(viewer)));
	}

	static final class Comment {
		long id = next(), feedId, userId, toId;
		String content, time = now();

		Comment(long feedId, long userId, long toId, String content) {
			this.feedId = feedId;
			this.userId = userId;
			this.toId = toId;
			this.content = content;
			comments.put(id, this);
		}

		Map<String, Object> json(long viewer) {
			User u = user(userId), to = user(toId);
			return Server.map("commentId", "" + id, "commentTime", time, "commentToId", to == null ? "" : "" + toId,
					"commentToName", to == null ? "" : to.nick, "content", content, "my", flag(userId == viewer),
					"userId", "" + userId, "userName", u.nick, "head", u.image, "real", flag(u.isReal.equals("1")), "star", flag(u.isStar.equals("1")));
		}
	}

	static final class Fav {
		long id = next(), userId, sourceId;
		String type, time = now();

		Fav(long userId, String type, long sourceId) {
			this.userId = userId;
			this.type = type;
			this.sourceId = sourceId;
			favs.put(id, this);
		}
	}

	// ---------- messages (types 0 comment, 1 like, 2 vote; 4 system notice, owner 0 = everyone) ----------

	static final class Msg {
		long id = next(), owner, from, feedId, toId;
		int type;
		String content, time = now(), sender = "";
		boolean read;

		Msg(long owner, int type, long from, long feedId, String content, long toId) {
			this.owner = owner;
			this.type = type;
			this.from = from;
			this.feedId = feedId;
			this.content = content;
			this.toId = toId;
			msgs.put(id, this);
		}

		boolean readBy(User u) {
			return owner == 0 ? id <= u.noticeRead : read;
		}

		Map<String, Object> json(User viewer) {
			User f = user(from), to = user(toId);
			Feed feed = feeds.get(feedId);
			return Server.map("msgId", "" + id, "messageType", "" + type, "content", content,
					"cover", feed == null || feed.target().images.isEmpty() ? "" : feed.target().images.get(0),
					"feedId", feedId == 0 ? "" : "" + feedId, "feedUserId", feed == null ? "" : "" + feed.userId,
					"happenTime", time, "isRead", one(readBy(viewer)), "isStar", f == null ? "0" : f.isStar,
					"isReal", f == null ? "0" : f.isReal, "fromId", "" + from, "fromHead", f == null ? "" : f.image,
					"fromName", f == null ? sender : f.nick, "toId", to == null ? "" : "" + toId,
					"toName", to == null ? "" : to.nick);
		}
	}
}
