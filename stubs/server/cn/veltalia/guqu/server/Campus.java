// Server replacement endpoints of the campus backend (/myschool/): schools, partner notices, activity remarks and comments, push notes.
package cn.veltalia.guqu.server;

import static cn.veltalia.guqu.server.Server.ROUTES;
import static cn.veltalia.guqu.server.Server.map;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import cn.veltalia.guqu.server.Server.Fail;
import cn.veltalia.guqu.server.Server.Req;
import cn.veltalia.guqu.server.Store.Msg;
import cn.veltalia.guqu.server.Store.User;

final class Campus {
	static final String S = "/myschool/service/";

	static void routes() {
		ROUTES.put(S + "activity/attend_activity_remark_add", q -> {
			q.user("userId");
			Store.save("remark", q.p);
			return ok();
		});
		ROUTES.put(S + "activity/attend_activity_remark_find", q -> {
			Map<String, String> r = last(q, "remark");
			return ok("remark", r == null ? "" : r.get("remark"));
		});
		ROUTES.put(S + "activity/attend_activity", q -> save(q, "attend"));
		ROUTES.put(S + "activity/interested_activity", q -> save(q, "interest"));
		ROUTES.put(S + "comment/send_comment", q -> save(q, "activityComment"));
		ROUTES.put(S + "comment/delete_comment", q -> delete(q, "activityComment"));
		ROUTES.put(S + "partner/send_partner", q -> save(q, "partner"));
		ROUTES.put(S + "partner_comment/send_partner_comment", q -> {
			if (Store.records("partner").stream().noneMatch(r -> r.get("id").equals(q.s("partnerId")))) {
				throw new Fail("0", "该信息已不存在");
			}
			return save(q, "partnerComment");
		});
		ROUTES.put(S + "partner_comment/delete_partner_comment", q -> delete(q, "partnerComment"));
		ROUTES.put(S + "partner/PartnerImgUpload", q -> {
			String url = Store.saveBase64(q.s("headImg"));
			if (url.isEmpty()) {
				throw new Fail("0", "图片格式错误");
			}
			return ok("userId", "" + q.user("userId").id, "imgSrc", url, "imgSrc_min", url, "swhbwh", "");
		});
		ROUTES.put(S + "query_type", q -> ok("typeList", Store.map(Store.rows("service").stream().filter(r -> r[2].equals(q.s("type"))).collect(Collectors.toList()),
				r -> map("id", r[1], "name", r[3]))));
		ROUTES.put(S + "schoolList/query", q -> ok("schoolList", Store.map(rows(q, "school", r -> true), r -> map("schoolId", r[1], "shortName", r[2],
				"name", r[3], "realName", r[4], "logo", Store.url(r[5]), "instituteList", Store.map(Store.rows("institute").stream()
						.filter(i -> i[2].equals(r[1])).collect(Collectors.toList()), i -> map("instituteId", i[1], "shortName", i[3], "name", i[4]))))));
		ROUTES.put(S + "schoolDetail/query", q -> {
			String[] r = Store.row("school", q.s("schoolId"));
			if (r == null) {
				throw new Fail("0", "该学校不存在");
			}
			return ok("descInfo", r[6]);
		});
		ROUTES.put(S + "majorList/query", q -> ok("majorList", Store.map(rows(q, "major", r -> r[2].equals(q.s("instituteId"))),
				r -> map("majorId", r[1], "name", r[3]))));
		ROUTES.put(S + "user/noteverify", q -> code(q.s("mobile")));
		ROUTES.put(S + "user/find_password", q -> {
			if (Store.byAccount(q.s("userLoginName")) == null) {
				throw new Fail("0", "该账号不存在");
			}
			return code(q.s("userLoginName"));
		});
		ROUTES.put(S + "user/logout", q -> ok());
		ROUTES.put("/myschool/queryMessageHasRead/synchro", q -> {
			Messages.read(q.user("userId"), m -> m.id == q.id("id"));
			return ok();
		});
		ROUTES.put("/myschool/queryMessageHasRead/countall", q -> {
			User u = q.user("userId");
			return ok("count", "0:" + Messages.unread(u, 0) + ",1:" + Messages.unread(u, 1) + ",2:" + Messages.unread(u, 2) + ",4:" + Messages.unread(u, 4));
		});
		ROUTES.put("/myschool/jsonsys_queryAPushSyncNoteList/query", q -> {
			User u = q.user("userId");
			List<Msg> all = Messages.mine(u, -1);
			all.addAll(Messages.mine(u, 4));
			all.removeIf(m -> !q.s("type").isEmpty() && !q.s("type").equals("" + m.type)
					|| !q.s("typeRead").isEmpty() && !q.s("typeRead").equals(Store.one(m.readBy(u))));
			List<Msg> out = Store.slice(all, m -> m.id, 0, Store.below(q.s("lastMsgID")), true, q.i("pageSize", Store.PAGE));
			return ok("list", Store.map(out, m -> map("id", "" + m.id, "msgID", "" + m.id, "msgType", "" + m.type,
					"msgContent", m.content.isEmpty() ? m.json(u).get("fromName") + Messages.TYPE_NAMES[m.type] : m.content,
					"readIs", Store.one(m.readBy(u)), "remarks", m.feedId == 0 ? "" : "" + m.feedId, "sendTime", m.time,
					"usl_4", m.json(u).get("fromName"))));
		});
	}

	/** The campus envelope: "1" is success. */
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("resultCode", "1", "errorCode", "1", "message", "成功");
		m.putAll(map(kv));
		return m;
	}

	static Map<String, Object> save(Req q, String kind) {
		q.user("userId");
		return ok("id", Store.save(kind, q.p).get("id"));
	}

	static Map<String, Object> delete(Req q, String kind) {
		if (!Store.records(kind).removeIf(r -> r.get("id").equals(q.s("commentId")) && r.get("userId").equals(q.s("userId")))) {
			throw new Fail("0", "只能删除自己的评论");
		}
		return ok();
	}

	static Map<String, String> last(Req q, String kind) {
		return Store.records(kind).stream().filter(r -> q.s("userId").equals(r.get("userId")) && q.s("activityId").equals(r.get("activityId")))
				.reduce((a, b) -> b).orElse(null);
	}

	/** Rows of reference data after row number lastNo, at most pageSize. */
	static List<String[]> rows(Req q, String kind, java.util.function.Predicate<String[]> which) {
		return Store.rows(kind).stream().filter(which).skip(q.id("lastNo")).limit(q.i("pageSize", 100)).collect(Collectors.toList());
	}

	/** Issues a verification code for a number or account and answers it as verifyStr. */
	static Map<String, Object> code(String who) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		Store.save("verify", Map.of("account", who, "code", code));
		return ok("verifyStr", code);
	}
}
