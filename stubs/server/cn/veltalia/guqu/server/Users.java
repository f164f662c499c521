// Server replacement endpoints for accounts, profiles, follows, user lists, tags, invite codes, QR codes and upgrade info.
package cn.veltalia.guqu.server;

import static cn.veltalia.guqu.server.Server.ROUTES;
import static cn.veltalia.guqu.server.Server.map;
import static cn.veltalia.guqu.server.Server.ok;
import static cn.veltalia.guqu.server.Store.split;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import cn.veltalia.guqu.server.Server.Fail;
import cn.veltalia.guqu.server.Server.Req;
import cn.veltalia.guqu.server.Store.User;

final class Users {
	static String[] upgrade;
	/** ended sessions ("userId/token"), with the errorCode a request in one gets */
	static final Map<String, String> ended = new HashMap<>();

	static void routes() {
		ROUTES.put("/appapi/user/login", q -> {
			User u = Store.byAccount(q.s("account"));
			if (u == null) {
				throw new Fail("2001", "该账号不存在");
			}
			if (u.pass.isEmpty() || !u.pass.equals(q.s("pass"))) {
				throw new Fail("2002", "密码错误");
			}
			return login(u);
		});
		ROUTES.put("/appapi/user/register", q -> {
			if (q.s("account").trim().isEmpty() || q.s("pass").isEmpty()) {
				throw new Fail("2004", "账号和密码不能为空");
			}
			if (Store.byAccount(q.s("account")) != null) {
				throw new Fail("2003", "该手机号已注册");
			}
			User u = new User(q.s("account").trim(), q.s("pass"));
			change(u, q);
			u.tags = q.s("tagStr");
			u.image = q.s("image").startsWith("http") ? q.s("image") : Store.saveBase64(q.s("image"));
			return login(u);
		});
		ROUTES.put("/appapi/user/exist", q -> {
			if (Store.byAccount(q.s("account")) != null) {
				throw new Fail("200", "该手机号已注册");
			}
			return ok("message", "该手机号尚未注册");
		});
		ROUTES.put("/appapi/user/resetpwd", q -> {
			account(q).pass = q.s("pass");
			return ok("message", "密码已重置");
		});
		ROUTES.put("/appapi/user/changepwd", q -> {
			User u = account(q);
			if (!u.pass.equals(q.s("pass"))) {
				throw new Fail("2005", "原密码错误");
			}
			u.pass = q.s("newpwd");
			return ok("message", "密码修改成功");
		});
		ROUTES.put("/appapi/user/clientId", q -> {
			q.user("userId").cid = q.s("clientId");
			return ok("clientId", q.s("clientId"));
		});
		ROUTES.put("/appapi/user/change", q -> {
			User u = q.user("userId");
			change(u, q);
			return ok("user", u.json(u.id));
		});
		ROUTES.put("/appapi/user/changeHead", q -> {
			User u = q.user("userId");
			String image = Store.saveBase64(q.s("image"));
			if (image.isEmpty()) {
				throw new Fail("2012", "图片格式错误");
			}
			u.image = image;
			return ok("user", map("image", u.image));
		});
		ROUTES.put("/appapi/user/qrcode", q -> ok("qrcode", qr(q.user("userId"))));
		ROUTES.put("/appapi/user", q -> ok("ta", profile(q.id("taId")).json(q.id("userId"))));
		ROUTES.put("/appapi/user/scanQr", q -> ok("ta", profile(Store.num(q.s("qrString").replaceAll(".*?(\\d*)$", "$1"))).json(q.id("userId"))));
		ROUTES.put("/appapi/user/follow", q -> follow(q.user("userId"), profile(q.id("followId")), true));
		ROUTES.put("/appapi/user/unfollow", q -> follow(q.user("userId"), profile(q.id("followId")), false));
		ROUTES.put("/appapi/followQ", q -> follow(q.user("userId"), profile(Store.num(q.s("followQr").replaceAll(".*?(\\d*)$", "$1"))), true));
		ROUTES.put("/appapi/user/atlist", q -> {
			User u = Store.user(q.id("userId"));
			List<Long> ids = u == null ? List.of() : new ArrayList<>(u.follows);
			return ok("followNum", "" + ids.size(), "users", Store.map(ids, id -> map("userId", "" + id)));
		});
		ROUTES.put("/appapi/user/follows", q -> list(q, u -> profile(q.id("taId")).follows.contains(u.id), Comparator.comparingLong(u -> -u.id)));
		ROUTES.put("/appapi/user/fans", q -> list(q, u -> u.follows.contains(q.id("taId")), Comparator.comparingLong(u -> -u.id)));
		ROUTES.put("/appapi/user/stars", q -> list(q, u -> u.isStar.equals("1"), Store.byFans()));
		ROUTES.put("/appapi/user/recommendStar", q -> list(q, u -> u.isStar.equals("1") && u.id != q.id("userId"), Store.byFans()));
		ROUTES.put("/appapi/user/recommend", q -> list(q, u -> (u.relation(q.id("userId")) == 0 || u.relation(q.id("userId")) == 3) && (q.s("tags").isEmpty() || shares(u, q.s("tags"))), Store.byFans()));
		ROUTES.put("/appapi/user/recommendTag", q -> list(q, u -> u.id != q.id("userId") && shares(u, q.s("tags")), Store.byFans()));
		ROUTES.put("/appapi/hotUser", q -> list(q, u -> u.id != q.id("userId"), local(q.s("addrCode"))));
		ROUTES.put("/appapi/mrt/more", q -> list(q, u -> shares(u, q.s("tagId")), Store.byFans()));
		ROUTES.put("/appapi/user/query", q -> list(q, u -> (u.nick.contains(q.s("queryContent")) || u.account.equals(q.s("queryContent")))
				&& (!q.s("isStar").equals("1") || u.isStar.equals("1")), Store.byFans()));
		ROUTES.put("/appapi/user/contacts", q -> {
			List<String> tels = Store.map(split(q.s("tels")), Users::digits);
			List<Object> out = new ArrayList<>();
			for (User u : Store.usersWhere(u -> tels.contains(digits(u.account)) || !u.mobile.isEmpty() && tels.contains(digits(u.mobile)), Comparator.comparingLong(u -> u.id))) {
				Map<String, Object> m = u.item(q.id("userId"));
				m.put("account", u.account);
				out.add(m);
			}
			return ok("users", out);
		});
		ROUTES.put("/appapi/mrt", q -> {
			List<Object> out = new ArrayList<>();
			for (String[] t : Store.rows("tag")) {
				List<User> experts = Store.usersWhere(u -> shares(u, t[1]), Comparator.comparing((User u) -> u.isStar).reversed().thenComparing(Store.byFans()));
				if (!experts.isEmpty()) {
					out.add(map("tagId", t[1], "tagName", t[3], "userInfos", Store.map(experts.subList(0, Math.min(4, experts.size())), User::brief)));
				}
			}
			return ok("mrt", out);
		});
		ROUTES.put("/appapi/superHot", q -> {
			List<String[]> tags = new ArrayList<>(Store.rows("tag"));
			tags.sort(Comparator.comparingLong(t -> -Store.feeds.values().stream().filter(f -> !f.deleted && f.tagIds.contains(t[1])).count()));
			List<User> hot = Store.usersWhere(u -> u.id != q.id("userId"), local(q.s("addrCode")));
			// the hot posts: the first page of moreHotFeed ("now" and "feeds")
			@SuppressWarnings("unchecked")
			Map<String, Object> out = (Map<String, Object>) ROUTES.get("/appapi/moreHotFeed").run(q);
			out.putAll(ok("hotTagsInOrder", Store.map(tags, Users::tag), "users", Store.map(Store.page(hot, 1), User::brief)));
			return out;
		});
		ROUTES.put("/appapi/tag/all", q -> ok("tags", Store.map(Store.rows("tag"), Users::tag)));
		ROUTES.put("/appapi/tag/list", q -> ok("tags", Store.map(Store.rows("taggroup"), g -> map("prTagId", g[1], "prTagName", g[2],
				"tags", Store.map(Store.rows("tag").stream().filter(t -> t[2].equals(g[1])).toList(), Users::tag)))));
		ROUTES.put("/appapi/tag/change", q -> {
			q.user("userId").tags = q.s("tags");
			return ok();
		});
		ROUTES.put("/appapi/invCode", q -> ok("code", q.user("userId").invCode));
		ROUTES.put("/appapi/chInvCode", q -> {
			User u = q.user("userId");
			u.invCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
			return ok("code", u.invCode);
		});
		ROUTES.put("/appapi/checkInv", q -> {
			User owner = inviter(q);
			return ok("result", Store.flag(owner != null), "type", owner == null ? "" : owner.isStar.equals("1") ? "2" : "1");
		});
		ROUTES.put("/appapi/followI", q -> {
			User owner = inviter(q);
			if (owner == null) {
				throw new Fail("2006", "邀请码无效");
			}
			return follow(q.user("userId"), owner, true);
		});
		ROUTES.put("/appapi/invInvalid", q -> {
			User owner = inviter(q);
			if (owner != null) {
				owner.invCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
			}
			return ok("result", Store.flag(owner != null));
		});
		ROUTES.put("/appapi/auth", q -> {
			User u = q.user("userId");
			if (q.s("realName").trim().isEmpty() || q.s("authpics").trim().isEmpty()) {
				throw new Fail("2010", "请填写真实姓名并上传证件照片");
			}
			u.name = q.s("realName").trim();
			Store.save("auth", q.p);
			return ok("message", "资料已提交，等待审核");
		});
		ROUTES.put("/appapi/other/feedback", q -> {
			if (q.s("content").trim().isEmpty()) {
				throw new Fail("2011", "请填写反馈内容");
			}
			Store.save("feedback", q.p);
			return ok("message", "感谢您的反馈");
		});
		ROUTES.put("/appapi/other/upgrade", q -> {
			String[] v = upgrade != null ? upgrade : Store.rows("upgrade").get(0);
			return ok("version", map("upgradeStage", v[1], "versionIndex", v[2], "versionCode", v[3], "upgradeUrl", v[4], "upgradeContent", v[5]));
		});
		ROUTES.put("!upgrade", q -> {
			String[] v = Store.rows("upgrade").get(0).clone();
			v[1] = q.s("upgradeStage");
			v[2] = q.s("versionIndex");
			v[4] = v[4].replace(v[3], q.s("versionCode"));
			v[3] = q.s("versionCode");
			upgrade = v;
			return ok();
		});
		ROUTES.put("!endSession", q -> {
			User u = q.user("userId");
			if (!u.token.isEmpty()) {
				ended.put(u.id + "/" + u.token, q.s("errorCode"));
			}
			u.token = "";
			return ok();
		});
		ROUTES.put("!records", q -> ok("records", Store.records(q.s("kind"))));
		ROUTES.put("/help/help.html", q -> Server.html("帮助", ""));
		ROUTES.put("/agreement/agreement.html", q -> Server.html("用户协议", ""));
		ROUTES.put("/share/invCode", q -> Server.html("邀请码", "<p>" + q.s("name") + " 邀请你加入谷趣</p><p>邀请码：<b>" + q.s("code") + "</b></p>"));
	}

	/** A request in an ended session (its token) is answered with that session's errorCode; a login needs no session. */
	static void session(Req q) {
		String code = ended.get(q.uid + "/" + q.token);
		if (code != null && !q.path.equals("/appapi/user/login")) {
			throw new Fail(code, code.equals("920") ? "登录已过期" : "请重新登录");
		}
	}

	static Map<String, Object> login(User u) {
		u.token = UUID.randomUUID().toString();
		return ok("message", "登录成功", "token", u.token, "user", u.json(u.id));
	}

	static User account(Req q) {
		User u = Store.byAccount(q.s("account"));
		if (u == null) {
			throw new Fail("2001", "该账号不存在");
		}
		return u;
	}

	static User profile(long id) {
		User u = Store.user(id);
		if (u == null) {
			throw new Fail("2008", "该用户不存在");
		}
		return u;
	}

	/** Applies the profile fields a request carries. */
	static void change(User u, Req q) {
		u.nick = q.s("nick").trim().isEmpty() ? u.nick : q.s("nick").trim();
		u.sex = q.p.getOrDefault("sex", u.sex);
		u.birthday = q.p.getOrDefault("birthday", u.birthday);
		u.addrCode = q.p.getOrDefault("addrCode", u.addrCode);
		u.prov = q.p.getOrDefault("prov", u.prov);
		u.city = q.p.getOrDefault("city", u.city);
		u.intro = q.p.getOrDefault("intro", u.intro);
	}

	static Map<String, Object> follow(User u, User other, boolean on) {
		if (other.id == u.id) {
			throw new Fail("2009", "不能关注自己");
		}
		if (on) {
			u.follows.add(other.id);
		} else {
			u.follows.remove(other.id);
		}
		int rel = other.relation(u.id);
		return ok("user", map("relation", Store.RELATIONS[rel + 1], "relationCode", "" + rel));
	}

	static Map<String, Object> list(Req q, Predicate<User> which, Comparator<User> order) {
		return ok("users", Store.map(Store.page(Store.usersWhere(which, order), q.i("page", 1)), u -> u.item(q.id("userId"))));
	}

	static Comparator<User> local(String addrCode) {
		return Comparator.comparing((User u) -> !u.addrCode.equals(addrCode)).thenComparing(Store.byFans());
	}

	static boolean shares(User u, String tagIds) {
		List<String> mine = split(u.tags);
		return split(tagIds).stream().anyMatch(mine::contains);
	}

	static Map<String, Object> tag(String[] t) {
		return map("tagId", t[1], "name", t[3], "tagUrl", Store.url(t[4]));
	}

	static User inviter(Req q) {
		String code = q.s("invCode").trim();
		return Store.users.values().stream().filter(u -> !code.isEmpty() && u.invCode.equalsIgnoreCase(code)).findFirst().orElse(null);
	}

	static String digits(String tel) {
		String d = tel.replaceAll("\\D", "");
		return d.startsWith("86") && d.length() == 13 ? d.substring(2) : d;
	}

	/** The user's QR card: a plain placeholder picture, named after the avatar file. */
	static String qr(User u) {
		Store.files.put(u.qrPath(), Server.png(240, 240, (x, y) -> 0x222222));
		return Store.url(u.qrPath());
	}
}
