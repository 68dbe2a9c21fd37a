package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

/** The calls of the start and account jobs: update check, login/logout, register, passwords, children, my info, culture page. */
public class Account {

	static final String[][] INFO = { { "realname", "真实姓名" }, { "aliasname", "昵称" }, { "avatar", "头像" },
			{ "sex", "性别" }, { "signature", "个性签名" }, { "location", "地区" } };

	static JSONObject reply(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static String need(Map<String, String> p, String key, String code) {
		String v = p.get(key);
		if (Data.empty(v))
			throw new Fail(code);
		return v;
	}

	/** A password the app accepts: 6 to 16 characters. */
	static String password(String pwd) {
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16)
			throw new Fail("11018");
		return pwd;
	}

	public static void install(Data d) {
		Calls c = Calls.AGENCY;

		// 版本检查: the status of the caller's version (0 latest, 1 may upgrade, 2 must upgrade)
		c.add("Update", p -> {
			JSONObject app = d.root.getJSONObject("app");
			String status = app.getJSONObject("versions").getString(p.getOrDefault("versionCode", ""));
			if (status == null)
				throw new Fail("10011");
			return reply("status", status, "version", app.getString("latest"), "url", d.url(app.getString("file")));
		});

		// 登录; with a token it is the silent re-login of a saved session
		c.add("Login", p -> {
			String name = need(p, "userName", "11001");
			String pwd = need(p, "password", "11002");
			String deviceId = p.getOrDefault("deviceId", "");
			JSONObject u = d.account(name);
			String token = p.get("token");
			if (!Data.empty(token)) {
				if (u == null || !pwd.equals(u.getString("password")))
					throw new Fail("11010");
				JSONObject s = d.sessions.get(token);
				if (s != null && !s.getString("deviceId").equals(d.devices.get(u.getString("userId"))))
					throw new Fail("10003");
			} else if (u == null || !pwd.equals(u.getString("password"))) {
				throw new Fail("11003");
			}
			String userId = u.getString("userId");
			return reply("token", d.newToken(userId, deviceId), "userId", userId, "userStatus",
					u.getString("userStatus"), "pass", u.getString("pass"));
		});

		c.add("LogOut", p -> {
			JSONObject s = d.sessions.get(p.getOrDefault("token", ""));
			if (s == null || !s.getString("userId").equals(p.get("userId")))
				throw new Fail("11011");
			d.sessions.remove(p.get("token"));
			return reply();
		});

		c.add("Register", p -> {
			String nick = need(p, "nickName", "11013");
			String email = need(p, "email", "11012");
			String pwd = password(p.get("password"));
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				throw new Fail("11014");
			if (nick.length() > 30)
				throw new Fail("11016");
			for (Object o : d.list("users")) {
				JSONObject u = (JSONObject) o;
				if (email.equalsIgnoreCase(u.getString("email")))
					throw new Fail("11015");
				if (nick.equals(u.getString("aliasname")) || nick.equals(u.getString("userName")))
					throw new Fail("11017");
			}
			String userId = d.nextId("users", "userId", "");
			JSONObject u = reply("userId", userId, "userName", nick, "email", email, "mobile", "", "password", pwd,
					"pass", "x" + d.digits(8), "userStatus", "1", "realname", "", "aliasname", nick, "avatar", "",
					"sex", "3", "signature", "", "location", "");
			d.list("users").add(u);
			Xmpp.account(u);
			System.out.println("registered user " + userId + " (" + email + ")");
			return reply();
		});

		// 忘记密码: a code goes to the user's e-mail or phone (here: the server's log)
		c.add("ForgotPassSendCode", p -> {
			String name = need(p, "userName", "11001");
			JSONObject u = d.account(name);
			if (u == null)
				throw new Fail("11003");
			String code = d.digits(6);
			u.put("resetCode", code);
			System.out.println("verify code " + code + " sent to " + name + " (user " + u.getString("userId") + ")");
			return reply("userId", u.getString("userId"));
		});

		c.add("ForgotPassVerifyCode", p -> {
			JSONObject u = d.user(need(p, "userId", "11005"));
			if (u == null)
				throw new Fail("11003");
			if (!need(p, "code", "11080").equals(u.getString("resetCode")))
				throw new Fail("11080");
			return reply();
		});

		c.add("ForgotPassUpdatePass", p -> {
			JSONObject u = d.user(need(p, "userId", "11005"));
			if (u == null)
				throw new Fail("11003");
			if (!need(p, "code", "11080").equals(u.getString("resetCode")))
				throw new Fail("11080");
			u.put("password", password(p.get("passWord")));
			u.remove("resetCode");
			return reply();
		});

		// 修改密码 in two steps: the old password gives a code, the code lets the new one in
		c.add("VerifyOldPassword", p -> {
			JSONObject u = d.me(p);
			if (!need(p, "passWord", "11080").equals(u.getString("password")))
				throw new Fail("11080");
			String code = d.digits(6);
			u.put("verifyCode", code);
			return reply("verifyCode", code);
		});

		c.add("UpdatePassword", p -> {
			JSONObject u = d.me(p);
			if (!need(p, "code", "11080").equals(u.getString("verifyCode")))
				throw new Fail("11080");
			u.put("password", password(p.get("passWord")));
			u.remove("verifyCode");
			return reply();
		});

		c.add("SubmitPassword", p -> {
			JSONObject u = d.me(p);
			if (!u.getString("userId").equals(p.get("userId")))
				throw new Fail("11080");
			if (!need(p, "oldPassword", "11080").equals(u.getString("password")))
				throw new Fail("11080");
			u.put("password", password(p.get("newPassword")));
			return reply();
		});

		c.add("FindChild", p -> {
			d.me(p);
			JSONObject u = d.user(p.get("userId"));
			if (u == null || !"4".equals(u.getString("userStatus")))
				throw new Fail("11021");
			JSONArray list = new JSONArray();
			for (Object id : u.getJSONArray("children")) {
				JSONObject child = d.user((String) id);
				list.add(reply("childId", id, "childName", child.getString("realname")));
			}
			return reply("childList", list);
		});

		// 个人信息: six rows in a fixed order; only one's own rows are editable (isEdit "0")
		c.add("PerInfo", p -> {
			JSONObject me = d.me(p);
			JSONObject u = d.user(p.get("userId"));
			if (u == null)
				throw new Fail("11061");
			String isEdit = u == me ? "0" : "1";
			JSONArray list = new JSONArray();
			for (String[] row : INFO) {
				String v = u.getString(row[0]);
				list.add(reply("infoId", row[0], "title", row[1], "content",
						row[0].equals("avatar") ? d.url(v) : v == null ? "" : v, "isEdit", isEdit));
			}
			return reply("infoList", list);
		});

		c.add("SubmitPerInfo", p -> {
			JSONObject u = d.me(p);
			if (!u.getString("userId").equals(p.get("userId")))
				throw new Fail("11062");
			JSONArray list = JSON.parseArray(need(p, "infoList", "11061"));
			for (Object o : list) {
				JSONObject item = (JSONObject) o;
				String id = item.getString("infoId"), content = item.getString("content");
				if (content == null)
					content = "";
				switch (id == null ? "" : id) {
				case "avatar": {
					String path = "/files/head/" + u.getString("userId") + "-" + System.currentTimeMillis() + ".jpg";
					Path f = d.work.resolve(path.substring(1));
					Files.createDirectories(f.getParent());
					Files.write(f, Base64.getMimeDecoder().decode(content));
					u.put("avatar", path);
					break;
				}
				case "aliasname":
					for (Object other : d.list("users"))
						if (other != u && content.equals(((JSONObject) other).getString("aliasname")))
							throw new Fail("11017");
					u.put(id, content);
					break;
				case "sex":
					if (!content.matches("[123]"))
						throw new Fail("11061");
					u.put(id, content);
					break;
				case "realname": case "signature": case "location":
					u.put(id, content);
					break;
				default:
					throw new Fail("11061");
				}
			}
			return reply("ImageUrl", d.url(u.getString("avatar")));
		});

		// 校园文化: the school's articles as a page; id shows one article
		c.add("Culture", p -> {
			JSONObject school = d.root.getJSONObject("school");
			JSONObject s = d.sessions.get(p.getOrDefault("token", ""));
			JSONArray items = d.list("culture");
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
					.append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
					.append(school.getString("name")).append(" 校园文化</title></head><body><h1>")
					.append(school.getString("name")).append("</h1><p>").append(school.getString("motto")).append("</p>");
			if (s != null)
				b.append("<p>欢迎你，").append(d.user(s.getString("userId")).getString("realname")).append("</p>");
			String one = p.get("id");
			for (int i = 0; i < items.size(); i++) {
				JSONObject a = items.getJSONObject(i);
				if (one != null && !one.equals(String.valueOf(i + 1)))
					continue;
				b.append("<h2><a href=\"").append(d.base).append("/agency/Culture?token=").append(p.getOrDefault("token", ""))
						.append("&amp;id=").append(i + 1).append("\">").append(a.getString("title")).append("</a></h2>")
						.append("<img src=\"").append(d.url(a.getString("image"))).append("\" width=\"64\"/><p>")
						.append(a.getString("text")).append("</p>");
			}
			return b.append("</body></html>").toString();
		});
	}
}
