// Server replacement endpoints for the message centre: comment/like/vote messages, system notices, unread counts and the older message lists.
package cn.veltalia.guqu.server;

import static cn.veltalia.guqu.server.Server.ROUTES;
import static cn.veltalia.guqu.server.Server.map;
import static cn.veltalia.guqu.server.Server.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import cn.veltalia.guqu.server.Server.Req;
import cn.veltalia.guqu.server.Store.Msg;
import cn.veltalia.guqu.server.Store.User;

final class Messages {
	static final String[] TYPE_NAMES = { "评论", "赞", "投票", "", "通知" };

	/** A message to owner about an act of user from (nobody is told of his own acts). */
	static void notify(long owner, int type, long from, long feedId, String content, long toId) {
		if (owner != from && Store.user(owner) != null) {
			new Msg(owner, type, from, feedId, content, toId);
		}
	}

	static void routes() {
		ROUTES.put("/appapi/msg/list", q -> list(q, q.id("msgId"), Long.MAX_VALUE));
		ROUTES.put("/appapi/msg/oList", q -> list(q, 0, Store.below(q.s("msgId"))));
		ROUTES.put("/appapi/msg/infos", q -> {
			User u = q.user("userId");
			List<Msg> out = Store.slice(mine(u, 4), m -> m.id, Math.max(q.id("infoId"), u.noticeCleared), Long.MAX_VALUE, true, Store.PAGE);
			return ok("now", Store.now(), "msgs", Store.map(out, m -> m.json(u)));
		});
		ROUTES.put("/appapi/msg/read", q -> read(q.user("userId"), m -> m.id == q.id("msgId")));
		ROUTES.put("/appapi/msg/readAll", q -> read(q.user("userId"), m -> m.type == q.i("msgType", 0)));
		ROUTES.put("/appapi/msg/delete", q -> delete(q.user("userId"), m -> m.id == q.id("msgId")));
		ROUTES.put("/appapi/msg/deleteAll", q -> delete(q.user("userId"), m -> m.type == q.i("msgType", 0)));
		ROUTES.put("/appapi/msg/unread", q -> {
			User u = q.user("userId");
			List<Object> out = new ArrayList<>();
			for (int t : new int[] { 0, 1, 2, 4 }) {
				out.add(map("msgType", t, "msgTypeName", TYPE_NAMES[t], "num", unread(u, t)));
			}
			return ok("unread", out);
		});
		ROUTES.put("/appapi/hasMessage", q -> {
			User u = q.user("userId");
			return ok("unReadMessage", "" + unread(u, 0), "unReadInteraction", "" + (unread(u, 1) + unread(u, 2)));
		});
		ROUTES.put("/appapi/messageList", q -> {
			User u = q.user("userId");
			boolean old = q.s("loadOld").equals("true");
			List<Msg> out = Store.slice(mine(u, 0), m -> m.id, old ? 0 : q.id("messageId"), old ? Store.below(q.s("messageId")) : Long.MAX_VALUE, true, Store.PAGE);
			return ok("now", Store.now(), "messages", Store.map(out, m -> {
				Map<String, Object> j = m.json(u);
				return map("messageId", "" + m.id, "messageType", m.toId == 0 ? "0" : "1", "commentId", "", "content", m.content,
						"feedCover", j.get("cover"), "feedId", "" + m.feedId, "happenTime", m.time, "isRead", j.get("isRead"),
						"ownerId", "" + m.owner, "fromUser", Store.user(m.from).brief(),
						"toUser", m.toId == m.owner ? map("userId", "-1") : Store.user(m.toId) == null ? map() : Store.user(m.toId).brief());
			}));
		});
		ROUTES.put("/appapi/interactionList", q -> {
			User u = q.user("userId");
			boolean old = q.s("loadOld").equals("true");
			Map<String, List<Msg>> groups = new LinkedHashMap<>();
			for (Msg m : mine(u, -1)) {
				if (m.type == 1 || m.type == 2) {
					groups.computeIfAbsent(m.feedId + "/" + m.type, k -> new ArrayList<>()).add(m);
				}
			}
			List<List<Msg>> out = Store.slice(groups.values(), g -> g.get(g.size() - 1).id, old ? 0 : q.id("interactionId"),
					old ? Store.below(q.s("interactionId")) : Long.MAX_VALUE, true, Store.PAGE);
			return ok("now", Store.now(), "interactions", Store.map(out, g -> {
				Msg last = g.get(g.size() - 1);
				List<Object> users = g.stream().map(m -> m.from).distinct().map(id -> Store.user(id).brief()).collect(Collectors.toList());
				return map("interactionId", "" + last.id, "interactionType", "" + (last.type - 1), "interactionCount", "" + users.size(),
						"feedCover", last.json(u).get("cover"), "feedId", "" + last.feedId, "isRead", Store.one(g.stream().allMatch(m -> m.read)),
						"ownerId", "" + u.id, "user", users);
			}));
		});
		ROUTES.put("/appapi/messageRead", q -> {
			Msg m = Store.msgs.get(q.id("messageId"));
			return m == null || m.owner == 0 ? ok() : read(Store.user(m.owner), x -> x == m);
		});
		ROUTES.put("/appapi/messageReadAll", q -> read(q.user("userId"), m -> m.type == 0));
		ROUTES.put("/appapi/interactionRead", q -> {
			Msg m = Store.msgs.get(q.id("interactionId"));
			return m == null || m.owner == 0 ? ok() : read(Store.user(m.owner), x -> x.type == m.type && x.feedId == m.feedId);
		});
		ROUTES.put("!notice", q -> {
			Msg m = new Msg(0, 4, 0, 0, q.s("content"), 0);
			m.sender = q.s("from").isEmpty() ? Store.rows("notice").get(0)[3] : q.s("from");
			return ok("msgId", "" + m.id);
		});
	}

	/** The messages of u of one type (-1: all types but notices); notices are everyone's. */
	static List<Msg> mine(User u, int type) {
		return Store.msgs.values().stream().filter(m -> type == 4 ? m.type == 4 : m.owner == u.id && (type < 0 || m.type == type))
				.collect(Collectors.toList());
	}

	static Map<String, Object> list(Req q, long lo, long hi) {
		User u = q.user("userId");
		List<Msg> out = Store.slice(mine(u, q.i("msgType", 0)), m -> m.id, lo, hi, true, Store.PAGE);
		return ok("now", Store.now(), "msgs", Store.map(out, m -> m.json(u)));
	}

	static long unread(User u, int type) {
		return mine(u, type).stream().filter(m -> !m.readBy(u) && (m.type != 4 || m.id > u.noticeCleared)).count();
	}

	static Map<String, Object> read(User u, Predicate<Msg> which) {
		for (Msg m : Store.msgs.values()) {
			if (which.test(m) && m.owner == u.id) {
				m.read = true;
			} else if (which.test(m) && m.type == 4) {
				u.noticeRead = Math.max(u.noticeRead, m.id);
			}
		}
		return ok();
	}

	static Map<String, Object> delete(User u, Predicate<Msg> which) {
		for (Msg m : new ArrayList<>(Store.msgs.values())) {
			if (which.test(m) && m.owner == u.id) {
				Store.msgs.remove(m.id);
			} else if (which.test(m) && m.type == 4) {
				u.noticeCleared = Math.max(u.noticeCleared, m.id);
			}
		}
		return ok();
	}
}
