package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of the notices and push jobs: the notice rows with unread counts, school and class
 * notices (list, detail, read), homework notices by day, and the push channel binding and pushes.
 * A user sees the school's notices and those of his classes (a parent: his children's classes, a
 * teacher: the classes he teaches); homework notices are the homework of those classes, grouped by
 * the day it was given. Read times are kept per user: notices in their readBy, homework in the
 * key workRead ({userId: {homeworkId: time}}).
 */
public class Notices {

	/** The type as the app sends it: "school"/"class", or "0"/"1" from the my-centre screens; empty: all. */
	static String type(String t) {
		if ("0".equals(t))
			return "school";
		if ("1".equals(t))
			return "class";
		if (Data.empty(t))
			return null;
		if (!t.equals("school") && !t.equals("class"))
			throw new Fail("11073");
		return t;
	}

	/** The classes whose notices and homework the user gets. */
	static Set<String> classes(Data d, JSONObject u) {
		Set<String> s = new LinkedHashSet<>();
		if (!Data.empty(u.getString("classId")))
			s.add(u.getString("classId"));
		JSONArray children = u.getJSONArray("children");
		if (children != null)
			for (Object id : children)
				s.add(d.user((String) id).getString("classId"));
		for (Object o : d.list("classes")) {
			JSONObject c = (JSONObject) o;
			if (c.getJSONArray("teachers") != null && c.getJSONArray("teachers").contains(u.getString("userId")))
				s.add(c.getString("classId"));
		}
		return s;
	}

	/** The user's notices of a type (null: all), newest first. */
	static List<JSONObject> notices(Data d, JSONObject u, String type) {
		Set<String> classes = classes(d, u);
		List<JSONObject> l = new ArrayList<>();
		for (Object o : d.list("notices")) {
			JSONObject n = (JSONObject) o;
			if (type != null && !type.equals(n.getString("type")))
				continue;
			if ("class".equals(n.getString("type")) && !classes.contains(n.getString("classId")))
				continue;
			l.add(n);
		}
		l.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
		return l;
	}

	static String readTime(JSONObject notice, JSONObject u) {
		JSONObject by = notice.getJSONObject("readBy");
		String t = by == null ? null : by.getString(u.getString("userId"));
		return t == null ? "" : t;
	}

	/** The user's visible notice of this id; 11073 when there is none. */
	static JSONObject notice(Data d, JSONObject u, Map<String, String> p) {
		for (JSONObject n : notices(d, u, type(p.get("type"))))
			if (n.getString("noticeId").equals(p.get("noticeId")))
				return n;
		throw new Fail("11073");
	}

	/** The homework of the user's classes, newest first. */
	static List<JSONObject> works(Data d, JSONObject u) {
		Set<String> classes = classes(d, u);
		List<JSONObject> l = new ArrayList<>();
		for (Object o : d.list("homework"))
			if (classes.contains(((JSONObject) o).getString("classId")))
				l.add((JSONObject) o);
		l.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		return l;
	}

	/** The user's read times of homework notices. */
	static JSONObject workRead(Data d, JSONObject u) {
		JSONObject all = d.root.getJSONObject("workRead");
		if (all == null) {
			all = new JSONObject();
			d.root.put("workRead", all);
		}
		JSONObject mine = all.getJSONObject(u.getString("userId"));
		if (mine == null) {
			mine = new JSONObject();
			all.put(u.getString("userId"), mine);
		}
		return mine;
	}

	/**
	 * One day's homework notice: publishTime (the day), subject (the courses as a JSON array text),
	 * readTime (empty while one of them is unread), workList.
	 */
	static JSONObject day(String day, List<JSONObject> works, JSONObject read) {
		JSONArray subjects = new JSONArray();
		JSONArray list = new JSONArray();
		String readTime = "";
		boolean unread = false;
		for (JSONObject w : works) {
			if (!subjects.contains(w.getString("course")))
				subjects.add(w.getString("course"));
			String t = read.getString(w.getString("homeworkId"));
			if (t == null)
				unread = true;
			else if (t.compareTo(readTime) > 0)
				readTime = t;
			list.add(Account.reply("subjectName", w.getString("course"), "submitTime", w.getString("orderTime"),
					"content", w.getString("contentText").replaceAll("<[^>]*>", ""),
					"readTime", t == null ? "" : t));
		}
		return Account.reply("publishTime", day, "subject", subjects.toJSONString(), "readTime", unread ? "" : readTime,
				"isExpand", "0", "workList", list);
	}

	/** The user's homework grouped by day, newest day first. */
	static Map<String, List<JSONObject>> days(Data d, JSONObject u) {
		Map<String, List<JSONObject>> m = new LinkedHashMap<>();
		for (JSONObject w : works(d, u))
			m.computeIfAbsent(w.getString("createTime").substring(0, 10), k -> new ArrayList<>()).add(w);
		return m;
	}

	static JSONObject row(String typeId, String typeName, int unread, String lastTitle, String lastTime) {
		return Account.reply("typeId", typeId, "typeName", typeName, "typeIcon", "", "unreadCount", String.valueOf(unread),
				"lastTitle", lastTitle, "lastPublishTime", lastTime);
	}

	public static void install(Data d) {
		Calls c = Calls.AGENCY;

		// 通知分类: school, class and homework notices with the newest one and the unread count
		c.add("NoticeTypeList", p -> {
			JSONObject u = d.me(p);
			JSONArray rows = new JSONArray();
			String[][] types = { { "school", "学校通知" }, { "class", "班级通知" } };
			for (String[] t : types) {
				List<JSONObject> l = notices(d, u, t[0]);
				int unread = 0;
				for (JSONObject n : l)
					if (readTime(n, u).isEmpty())
						unread++;
				rows.add(row(t[0], t[1], unread, l.isEmpty() ? "" : l.get(0).getString("title"),
						l.isEmpty() ? "" : l.get(0).getString("publishTime")));
			}
			List<JSONObject> w = works(d, u);
			JSONObject read = workRead(d, u);
			int unread = 0;
			for (JSONObject h : w)
				if (!read.containsKey(h.getString("homeworkId")))
					unread++;
			rows.add(row("work", "作业通知", unread, w.isEmpty() ? "" : w.get(0).getString("homeworkName"),
					w.isEmpty() ? "" : w.get(0).getString("createTime")));
			return Account.reply("typeList", rows);
		});

		c.add("NoticeList", p -> {
			JSONObject u = d.me(p);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject n : notices(d, u, type(p.get("type"))))
				l.add(Account.reply("noticeId", n.getString("noticeId"), "title", n.getString("title"), "digest",
						n.getString("digest"), "readTime", readTime(n, u), "publishTime", n.getString("publishTime")));
			return Data.page(l, p.get("currentPage"), p.get("count"), "noticeList");
		});

		// the content's images point at the server's files
		c.add("NoticeDetail", p -> {
			JSONObject u = d.me(p);
			JSONObject n = notice(d, u, p);
			JSONObject publisher = d.user(n.getString("publisherId"));
			return Account.reply("title", n.getString("title"), "publishTime", n.getString("publishTime"), "publisherName",
					publisher == null ? "" : publisher.getString("realname"),
					"content", n.getString("content").replace("src=\"/files/", "src=\"" + d.base + "/files/"));
		});

		// 阅读通知: the first read sets the time; later ones give it back
		c.add("ReadNotice", p -> {
			JSONObject u = d.me(p);
			JSONObject n = notice(d, u, p);
			if (readTime(n, u).isEmpty()) {
				if (n.getJSONObject("readBy") == null)
					n.put("readBy", new JSONObject());
				n.getJSONObject("readBy").put(u.getString("userId"), Data.now());
			}
			return Account.reply("readTime", readTime(n, u));
		});

		c.add("WorkNoticeList", p -> {
			JSONObject u = d.me(p);
			JSONObject read = workRead(d, u);
			List<JSONObject> l = new ArrayList<>();
			days(d, u).forEach((day, works) -> l.add(day(day, works, read)));
			return Data.page(l, p.get("currentPage"), p.get("count"), "timeList");
		});

		// one day's homework notices, as they were before this look; looking marks them read
		c.add("WorkNoticeListToTime", p -> {
			JSONObject u = d.me(p);
			JSONObject read = workRead(d, u);
			String day = p.getOrDefault("publishTime", "");
			List<JSONObject> works = days(d, u).getOrDefault(day, new ArrayList<>());
			JSONObject r = day(day, works, read);
			String now = Data.now();
			for (JSONObject w : works)
				if (!read.containsKey(w.getString("homeworkId")))
					read.put(w.getString("homeworkId"), now);
			return r;
		});

		// 推送绑定: the push channel of the user's device (one user per channel)
		c.add("ManualBind", p -> {
			JSONObject u = d.me(p);
			String channel = Account.need(p, "channel_id", "10010");
			JSONArray binds = d.list("pushBindings");
			binds.removeIf(b -> channel.equals(((JSONObject) b).getString("channel_id")));
			binds.add(Account.reply("userId", u.getString("userId"), "channel_id", channel, "push_user_id",
					p.getOrDefault("user_id", ""), "device_type", p.getOrDefault("device_type", "")));
			System.out.println("push channel " + channel + " bound to user " + u.getString("userId"));
			return Account.reply();
		});

		// 推送: a pass-through message to the bound channels of users (ids joined by commas), as the
		// push service would be given it; sent here means written to the server's log
		c.add("push_api", p -> {
			JSONObject u = d.me(p);
			JSONObject custom = Data.empty(p.get("type")) ? new JSONObject() : JSON.parseObject(p.get("type"));
			JSONObject message = Account.reply("title", u.getString("realname"), "description", p.getOrDefault("msg", ""),
					"custom_content", custom);
			for (String to : p.getOrDefault("users", "").split(","))
				for (Object o : d.list("pushBindings")) {
					JSONObject b = (JSONObject) o;
					if (b.getString("userId").equals(to.trim()))
						System.out.println("push to user " + to.trim() + " channel " + b.getString("channel_id") + ": "
								+ message.toJSONString());
				}
			return Account.reply();
		});
	}
}
