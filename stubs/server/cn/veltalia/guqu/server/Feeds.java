// Server replacement endpoints for posts, uploads, comments, likes, votes, reposts, collections, news and the static files and share pages.
package cn.veltalia.guqu.server;

import static cn.veltalia.guqu.server.Server.ROUTES;
import static cn.veltalia.guqu.server.Server.map;
import static cn.veltalia.guqu.server.Server.ok;
import static cn.veltalia.guqu.server.Store.split;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import cn.veltalia.guqu.server.Server.Fail;
import cn.veltalia.guqu.server.Server.Raw;
import cn.veltalia.guqu.server.Server.Req;
import cn.veltalia.guqu.server.Server.Route;
import cn.veltalia.guqu.server.Store.Comment;
import cn.veltalia.guqu.server.Store.Fav;
import cn.veltalia.guqu.server.Store.Feed;
import cn.veltalia.guqu.server.Store.User;

final class Feeds {
	static final Map<String, Integer> views = new HashMap<>();

	static void routes() {
		ROUTES.put("/appapi/feed", q -> {
			User u = q.user("userId");
			if (q.s("content").trim().isEmpty() && q.s("pics").trim().isEmpty()) {
				throw new Fail("3001", "内容不能为空");
			}
			Feed f = new Feed(u.id);
			f.type = q.s("feedType").isEmpty() ? "2" : q.s("feedType");
			f.content = q.s("content");
			f.tags = split(q.s("tagNames"));
			f.tagIds = split(q.s("tagIds"));
			f.images = split(q.s("pics"));
			for (int i = 1; i <= 4; i++) {
				if (!q.s("vote" + i).trim().isEmpty()) {
					f.votes.add(q.s("vote" + i).trim());
				}
			}
			f.loc = q.s("loc");
			f.locCode = q.s("locCode");
			return ok("message", "发布成功", "feedId", "" + f.id);
		});
		Route upload = q -> {
			q.user("userIdd");
			if (q.file == null || q.file.length == 0) {
				throw new Fail("3002", "没有收到图片");
			}
			String ext = q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.') + 1) : "jpg";
			return ok("message", "上传成功", "name", Store.saveImage(q.file, ext));
		};
		ROUTES.put("/appapi/feed/upload", upload);
		ROUTES.put("/appapi/auth/upload", upload);
		Route newer = q -> Store.feedList(Store.slice(live(f -> true), f -> f.id, q.id("lastFeedId"), Long.MAX_VALUE, true, Store.PAGE), q.id("userId"));
		Route older = q -> Store.feedList(Store.slice(live(f -> true), f -> f.id, 0, Store.below(q.s("lastFeedId")), true, Store.PAGE), q.id("userId"));
		ROUTES.put("/appapi/feed/list", newer);
		ROUTES.put("/appapi/feed/recent", newer);
		ROUTES.put("/appapi/feed/olist", older);
		ROUTES.put("/appapi/feed/orecent", older);
		ROUTES.put("/appapi/feed/published", q -> paged(q, f -> f.userId == q.id("taId"), Comparator.comparingLong(f -> -f.id)));
		Route search = q -> paged(q, f -> f.matches(q.s("queryContent").trim()), Comparator.comparingLong(f -> -f.id));
		ROUTES.put("/appapi/feed/query", search);
		ROUTES.put("/appapi/feed/squery", search);
		ROUTES.put("/appapi/moreHotFeed", q -> paged(q, f -> f.forwardOf == 0,
				Comparator.comparing((Feed f) -> !f.locCode.equals(q.s("addrCode"))).thenComparingInt(f -> -f.heat()).thenComparingLong(f -> -f.id)));
		ROUTES.put("/appapi/hotTagDetail", q -> {
			String[] tag = Store.row("tag", q.s("tagId"));
			Predicate<Feed> p = f -> f.target().tagIds.contains(q.s("tagId")) || tag != null && f.target().tags.contains(tag[3]);
			return Store.feedList(Store.slice(live(p), f -> f.id, 0, Store.below(q.s("feedId")), true, Store.PAGE), q.id("userId"));
		});
		ROUTES.put("/appapi/feed/detail", q -> Store.feedList(List.of(feed(q)), q.id("userId")));
		ROUTES.put("/appapi/feed/delete", q -> {
			Feed f = feed(q);
			if (f.userId != q.user("userId").id) {
				throw new Fail("3003", "只能删除自己的动态");
			}
			f.deleted = true;
			return ok("message", "删除成功");
		});
		ROUTES.put("/appapi/forwardFeed", q -> {
			User u = q.user("turnUserId");
			Feed o = feed(q.id("turnFeedId")).target();
			Feed f = new Feed(u.id);
			f.forwardOf = o.id;
			f.forwardName = q.s("turnUserName").isEmpty() ? u.nick : q.s("turnUserName");
			return ok("message", "转发成功", "feedId", "" + f.id);
		});
		ROUTES.put("/appapi/like", q -> {
			User u = q.user("userId");
			Feed t = feed(q).target();
			if (!t.likes.containsKey(u.id)) {
				t.likes.put(u.id, Store.next());
				Messages.notify(t.userId, 1, u.id, t.id, "", 0);
			}
			return ok();
		});
		ROUTES.put("/appapi/like/cancel", q -> {
			feed(q).target().likes.remove(q.user("userId").id);
			return ok();
		});
		ROUTES.put("/appapi/like/list", q -> {
			Feed t = feed(q).target();
			List<Map.Entry<Long, Long>> likes = Store.slice(t.likes.entrySet(), Map.Entry::getValue, 0, Store.below(q.s("likeId")), true, Store.PAGE);
			return ok("userInfos", Store.map(likes, e -> {
				Map<String, Object> m = Store.user(e.getKey()).item(q.id("userId"));
				m.put("likeId", "" + e.getValue());
				return m;
			}));
		});
		ROUTES.put("/appapi/vote", q -> {
			User u = q.user("userId");
			Feed t = feed(q).target();
			int k = q.i("voteItem", 0);
			if (k < 1 || k > t.votes.size()) {
				throw new Fail("3005", "投票选项不存在");
			}
			if (t.voters.containsKey(u.id)) {
				throw new Fail("3004", "您已经投过票了");
			}
			t.voters.put(u.id, k);
			Messages.notify(t.userId, 2, u.id, t.id, t.votes.get(k - 1), 0);
			return ok("message", "投票成功");
		});
		ROUTES.put("/appapi/vote/list", q -> {
			Feed t = feed(q).target();
			List<Map<String, Object>> out = t.voteList();
			for (Map<String, Object> o : out) {
				o.put("voteTitle", o.get("vote"));
				o.put("users", t.voters.entrySet().stream().filter(e -> o.get("voteIndex").equals("" + e.getValue())).map(e -> Store.user(e.getKey()).brief()).collect(Collectors.toList()));
			}
			return ok("voteInfo", out);
		});
		ROUTES.put("/appapi/comment", q -> {
			User u = q.user("userId");
			Feed t = feed(q).target();
			if (q.s("content").trim().isEmpty()) {
				throw new Fail("3006", "评论内容不能为空");
			}
			long to = Store.user(q.id("commentTo")) == null ? 0 : q.id("commentTo");
			Comment c = new Comment(t.id, u.id, to, q.s("content"));
			Messages.notify(t.userId, 0, u.id, t.id, c.content, to);
			if (to != t.userId) {
				Messages.notify(to, 0, u.id, t.id, c.content, to);
			}
			return ok("message", "评论成功", "commentId", "" + c.id);
		});
		ROUTES.put("/appapi/comment/delete", q -> {
			User u = q.user("userId");
			Comment c = Store.comments.get(q.id("commentId"));
			if (c == null) {
				throw new Fail("3007", "该评论已不存在");
			}
			if (c.userId != u.id && Store.feeds.get(c.feedId).userId != u.id) {
				throw new Fail("3008", "只能删除自己的评论");
			}
			Store.comments.remove(c.id);
			return ok("message", "删除成功");
		});
		ROUTES.put("/appapi/comment/list", q -> ok("now", Store.now(), "comments",
				Store.map(Store.slice(feed(q).target().comments(), c -> c.id, q.id("commentId"), Long.MAX_VALUE, false, Store.PAGE), c -> c.json(q.id("userId")))));
		ROUTES.put("/appapi/collection", q -> {
			User u = q.user("userId");
			String type = q.s("collectionType").equals("0") ? "0" : "1";
			long source = type.equals("1") ? feed(q.id("collectionId")).target().id : Long.parseLong(news(q.s("collectionId"))[1]);
			if (Store.favs.values().stream().noneMatch(f -> f.userId == u.id && f.type.equals(type) && f.sourceId == source)) {
				new Fav(u.id, type, source);
			}
			return ok("message", "收藏成功");
		});
		ROUTES.put("/appapi/collection/list", q -> {
			long uid = q.user("userId").id;
			List<Fav> mine = Store.favs.descendingMap().values().stream().filter(f -> f.userId == uid).collect(Collectors.toList());
			return ok("now", Store.now(), "collection", Store.map(Store.page(mine, q.i("page", 1)), Feeds::fav));
		});
		ROUTES.put("/appapi/collection/delete", q -> {
			long uid = q.user("userId").id, id = q.id("collectionId");
			Store.favs.values().removeIf(f -> f.userId == uid && (f.id == id || f.sourceId == id));
			return ok("message", "已取消收藏");
		});
		ROUTES.put("/appapi/feed/report", q -> {
			q.user("userId");
			feed(q.id("reportId"));
			Store.save("report", q.p);
			return ok("message", "举报成功，我们会尽快处理");
		});
		Route infos = q -> {
			String text = q.s("queryContent").trim();
			boolean push = q.path.endsWith("infoPush");
			List<String[]> rows = Store.rows("news").stream().filter(r -> (!push || r[2].equals("1")) && (r[6].contains(text) || r[7].contains(text)))
					.sorted(Comparator.comparing((String[] r) -> r[3]).reversed()).collect(Collectors.toList());
			return ok("infos", Store.map(Store.page(rows, q.i("page", 1)), r -> map("infoId", r[1], "title", r[6], "cover", Store.url(r[5]),
					"publishTime", r[3], "collectNum", "" + Store.favs.values().stream().filter(f -> f.type.equals("0") && f.sourceId == Store.num(r[1])).count(),
					"viewNum", "" + views.getOrDefault(r[1], 0))));
		};
		for (String p : new String[] { "info", "infoPush", "querySInfo", "queryInfo" }) {
			ROUTES.put("/appapi/" + p, infos);
		}
		ROUTES.put("/appapi/sinfo", q -> {
			String[] r = news(q.s("infoId"));
			views.merge(r[1], 1, Integer::sum);
			return ok("info", map("infoId", r[1], "title", r[6], "content", r[7], "cover", Store.url(r[5]), "publishTime", r[3],
					"publisher", r[4], "time", r[3], "association", r[4]));
		});
		ROUTES.put("/share/info/", q -> {
			String id = q.path.substring(q.path.lastIndexOf('/') + 1);
			Store.Msg m = Store.msgs.get(Store.num(id));
			if (m != null && m.type == 4) {
				return Server.html(m.sender, "<p>" + m.content + "</p><p>" + m.time + "</p>");
			}
			String[] r = news(id);
			return Server.html(r[6], r[7]);
		});
		ROUTES.put("/share/feed/", q -> {
			Feed t = feed(Store.num(q.path.substring(q.path.lastIndexOf('/') + 1))).target();
			StringBuilder b = new StringBuilder("<p>" + Store.user(t.userId).nick + "：" + t.content + "</p>");
			t.images.forEach(i -> b.append("<img src=\"").append(i).append("\" width=\"100%\"/>"));
			return Server.html("谷趣动态", b.toString());
		});
		Route files = q -> {
			String path = q.path.replaceAll("@.*$", "");
			byte[] data = Store.files.get(path);
			return data == null ? null : new Raw(data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
		};
		for (String p : new String[] { "/img/", "/qr/", "/default/" }) {
			ROUTES.put(p, files);
		}
	}

	static List<Feed> live(Predicate<Feed> p) {
		return Store.feeds.values().stream().filter(f -> !f.deleted && p.test(f)).collect(Collectors.toList());
	}

	static Map<String, Object> paged(Req q, Predicate<Feed> p, Comparator<Feed> order) {
		List<Feed> all = live(p);
		all.sort(order);
		return Store.feedList(Store.page(all, q.i("page", 1)), q.id("userId"));
	}

	static Feed feed(Req q) {
		return feed(q.id("feedId"));
	}

	static Feed feed(long id) {
		Feed f = Store.feeds.get(id);
		if (f == null || f.deleted) {
			throw new Fail("300", "该动态已被删除");
		}
		return f;
	}

	static String[] news(String id) {
		String[] r = Store.row("news", id.trim());
		if (r == null) {
			throw new Fail("300", "该资讯不存在");
		}
		return r;
	}

	static Map<String, Object> fav(Fav f) {
		Map<String, Object> m = map("collectionId", "" + f.id, "collectionType", f.type, "collectionDate", f.time, "sourceId", "" + f.sourceId);
		Feed t = Store.feeds.get(f.sourceId);
		String[] r = Store.row("news", "" + f.sourceId);
		if (f.type.equals("1")) {
			boolean gone = t == null || t.deleted;
			m.putAll(map("title", gone ? "该动态已被删除" : t.content, "image", gone || t.images.isEmpty() ? "" : t.images.get(0),
					"source", gone ? "" : Store.user(t.userId).nick, "tags", gone ? List.of() : t.tags));
		} else {
			m.putAll(map("title", r == null ? "" : r[6], "image", r == null ? "" : Store.url(r[5]), "source", r == null ? "" : r[4], "tags", List.of()));
		}
		return m;
	}
}
