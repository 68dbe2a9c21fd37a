/*
 * Registers the study area's handlers on Calls.AGENCY. Most handlers first resolve the caller with
 * d.me(p) and read required parameters through Account.need, which fails with the given code when
 * a parameter is absent. The JSON rows of the shared Data lists ("courses", "myCourses",
 * "records", "notes", "questions", "docCourses", "exams") are read and changed in place. Replies
 * are built with Account.reply and are often paged through Data.page. Study time and rankings are
 * worked out from the saved records on each call: a record counts toward a period ("day",
 * "yesterday", "week", "month" or "all") when its time falls inside that period, and each period
 * starts at local midnight.
 */
package school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of the study area: the course library (folders, courses, lessons, intro pages), my courses and
 * their search, study time, records and rankings, lesson notes, questions and answers, lesson tests, the
 * teaching documents ("gongan") with their discussions, and the exams under /question/.
 * 11042: no course id; 11044: no such course or lesson; 12001: no such item, or not the caller's;
 * 12002: the course is in my courses already.
 */
public class Study {

	static JSONObject reply(Object... kv) {
		return Account.reply(kv);
	}

	static String name(JSONObject u) {
		return u == null ? "" : u.getString("realname");
	}

	/** The course and lesson of a lesson id; 11044 when there is none. */
	static JSONObject[] lesson(Data d, String leid) {
		for (Object c : d.list("courses"))
			for (Object l : ((JSONObject) c).getJSONArray("lessons"))
				if (((JSONObject) l).getString("leid").equals(leid))
					return new JSONObject[] { (JSONObject) c, (JSONObject) l };
		throw new Fail("11044");
	}

	static JSONObject course(Data d, Map<String, String> p, String key) {
		JSONObject c = d.find("courses", "courseId", Account.need(p, key, "11042"));
		if (c == null)
			throw new Fail("11044");
		return c;
	}

	/** A user's courses by mcid: type "1" the ones he added to his courses, "2" the ones given to his classes. */
	static Map<String, JSONObject> courses(Data d, JSONObject u, String type) {
		Map<String, JSONObject> r = new LinkedHashMap<>();
		String userId = u.getString("userId");
		if ("1".equals(type)) {
			for (Object o : d.list("myCourses")) {
				JSONObject m = (JSONObject) o;
				if (userId.equals(m.getString("userId")))
					r.put(m.getString("mcid"), d.find("courses", "courseId", m.getString("courseId")));
			}
			return r;
		}
		for (Object o : d.list("courses")) {
			JSONObject c = (JSONObject) o;
			boolean mine = userId.equals(c.getString("teacherId"));
			for (Object cl : c.getJSONArray("classIds"))
				mine |= cl.equals(u.getString("classId"));
			if (mine)
				r.put(userId + "-" + c.getString("courseId"), c);
		}
		return r;
	}

	/** The course of a course-member id: an added course's mcid, or userId-courseId of a given one. */
	static JSONObject courseOfMember(Data d, String mcid) {
		JSONObject m = d.find("myCourses", "mcid", mcid);
		String courseId = m != null ? m.getString("courseId") : mcid.substring(mcid.lastIndexOf('-') + 1);
		JSONObject c = d.find("courses", "courseId", courseId);
		if (c == null)
			throw new Fail("11044");
		return c;
	}

	static List<JSONObject> records(Data d, String userId, String courseId) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("records")) {
			JSONObject rec = (JSONObject) o;
			if (rec.getString("userId").equals(userId) && (courseId == null || courseId.equals(rec.getString("courseId"))))
				r.add(rec);
		}
		r.sort(Comparator.comparing((JSONObject rec) -> rec.getString("time")).reversed());
		return r;
	}

	/** A course's progress for a user: the mean of its lessons' progress, "0.00" to "100". */
	static String progress(Data d, String userId, JSONObject c) {
		JSONArray lessons = c.getJSONArray("lessons");
		double sum = 0;
		for (JSONObject rec : records(d, userId, c.getString("courseId")))
			sum += Double.parseDouble(rec.getString("progress"));
		double p = lessons.isEmpty() ? 0 : sum / lessons.size();
		return p >= 100 ? "100" : String.format("%.2f", p);
	}

	static String lessonName(JSONObject c, String leid) {
		for (Object l : c.getJSONArray("lessons"))
			if (((JSONObject) l).getString("leid").equals(leid))
				return ((JSONObject) l).getString("name");
		return null;
	}

	static JSONObject myCourse(Data d, JSONObject u, String mcid, JSONObject c) {
		List<JSONObject> recs = records(d, u.getString("userId"), c.getString("courseId"));
		return reply("name", c.getString("courseName"), "image", d.url(c.getString("image")), "lastLessonName",
				recs.isEmpty() ? null : lessonName(c, recs.get(0).getString("leid")), "progress",
				progress(d, u.getString("userId"), c), "coid", c.getString("courseId"), "mcid", mcid, "type",
				c.getString("type"));
	}

	// ---- study time and rankings ----

	static long start(String period) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		switch (period) {
		case "yesterday":
			cal.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case "week":
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			break;
		case "month":
			cal.set(Calendar.DAY_OF_MONTH, 1);
			break;
		case "all":
			return 0;
		default:
			break;
		}
		return cal.getTimeInMillis();
	}

	/** Seconds a user studied from the start of a period ("all", "day", "yesterday", "week", "month") to its end. */
	static long seconds(Data d, String userId, String period) {
		long from = start(period), to = period.equals("yesterday") ? start("day") : Long.MAX_VALUE;
		long s = 0;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JSONObject rec : records(d, userId, null)) {
			long t;
			try {
				t = f.parse(rec.getString("time")).getTime();
			} catch (Exception e) {
				continue;
			}
			if (t >= from && t < to)
				s += Long.parseLong(rec.getString("duration"));
		}
		return s;
	}

	static String minutes(long seconds) {
		return (seconds / 60) + "分钟";
	}

	/** The users ranked with u (the same role), most study time in the period first. */
	static List<JSONObject> board(Data d, JSONObject u, String period) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("users"))
			if (u.getString("userStatus").equals(((JSONObject) o).getString("userStatus")))
				r.add((JSONObject) o);
		r.sort(Comparator.comparingLong((JSONObject x) -> -seconds(d, x.getString("userId"), period))
				.thenComparing(x -> x.getString("userId")));
		return r;
	}

	/** 1 + the number of users of u's role who studied more in the period (equal times share a rank). */
	static String rank(Data d, JSONObject u, String period) {
		long mine = seconds(d, u.getString("userId"), period);
		int rank = 1;
		for (JSONObject x : board(d, u, period))
			if (seconds(d, x.getString("userId"), period) > mine)
				rank++;
		return String.valueOf(rank);
	}

	// ---- questions ----

	static JSONObject question(Data d, Map<String, String> p) {
		JSONObject q = d.find("questions", "askid", Account.need(p, "askid", "12001"));
		if (q == null)
			throw new Fail("12001");
		return q;
	}

	static JSONObject answerOf(JSONObject q, String userId) {
		for (Object a : q.getJSONArray("answers"))
			if (((JSONObject) a).getString("userid").equals(userId))
				return (JSONObject) a;
		return null;
	}

	static JSONArray traces(JSONObject a) {
		JSONArray t = a.getJSONArray("traces");
		if (t == null) {
			t = new JSONArray();
			a.put("traces", t);
		}
		return t;
	}

	static JSONObject questionRow(Data d, JSONObject q) {
		JSONObject u = d.user(q.getString("userid"));
		return reply("askid", q.getString("askid"), "leid", q.getString("leid"), "from",
				lesson(d, q.getString("leid"))[0].getString("courseName"), "content", q.getString("content"), "isSolve",
				q.getString("isSolve"), "answerCount", String.valueOf(q.getJSONArray("answers").size()), "username",
				name(u), "userid", q.getString("userid"), "avatar", d.url(u == null ? "" : u.getString("avatar")),
				"addTime", q.getString("addTime"));
	}

	static String nextId(Data d, String prefix) {
		return prefix + d.digits(6);
	}

	// ---- teaching documents ----

	static JSONObject doc(Data d, Map<String, String> p) {
		JSONObject c = d.find("docCourses", "coid", Account.need(p, "coid", "11042"));
		if (c == null)
			throw new Fail("11044");
		return c;
	}

	static JSONObject[] discussion(Data d, String askid) {
		for (Object c : d.list("docCourses"))
			for (Object q : ((JSONObject) c).getJSONArray("discussions"))
				if (((JSONObject) q).getString("askid").equals(askid))
					return new JSONObject[] { (JSONObject) c, (JSONObject) q };
		throw new Fail("12001");
	}

	static JSONObject file(Data d, Object o) {
		JSONObject f = (JSONObject) ((JSONObject) o).clone();
		f.put("url", d.url(f.getString("url")));
		return f;
	}

	public static void install(Data d) {
		Calls c = Calls.AGENCY;

		// ---- course library ----

		// 内部课程: the folders and courses of a folder ("0": the top)
		c.add("InternalCourseLists", p -> {
			d.me(p);
			String folder = p.getOrDefault("folderId", "0");
			String parent = folder.equals("0") ? "" : folder;
			JSONArray list = new JSONArray();
			for (Object o : d.list("folders")) {
				JSONObject f = (JSONObject) o;
				if (parent.equals(f.getString("parentId")))
					list.add(reply("id", f.getString("id"), "name", f.getString("name"), "image",
							d.url(f.getString("image")), "isFolder", "1", "type", ""));
			}
			for (Object o : d.list("courses")) {
				JSONObject co = (JSONObject) o;
				if (parent.equals(co.getString("folderId")))
					list.add(reply("id", co.getString("courseId"), "name", co.getString("courseName"), "image",
							d.url(co.getString("image")), "isFolder", "0", "type", co.getString("type")));
			}
			return reply("list", list);
		});

		c.add("getCourseIntro", p -> {
			d.me(p);
			JSONObject co = course(d, p, "coid");
			return reply("url", d.base + "/agency/CourseIntro?coid=" + co.getString("courseId"));
		});

		// the page the intro's url points at
		c.add("CourseIntro", p -> {
			JSONObject co = course(d, p, "coid");
			JSONObject t = d.user(co.getString("teacherId"));
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
					.append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
					.append(co.getString("courseName")).append("</title></head><body><h2>")
					.append(co.getString("courseName")).append("</h2><img src=\"").append(d.url(co.getString("image")))
					.append("\" width=\"96\"/><p>").append(co.getString("intro")).append("</p><p>授课老师：")
					.append(name(t)).append("</p><p>课时：").append(co.getJSONArray("lessons").size()).append("</p>");
			return b.append("</body></html>").toString();
		});

		c.add("courseLessonList", p -> {
			d.me(p);
			JSONArray lessons = new JSONArray();
			for (Object o : course(d, p, "coid").getJSONArray("lessons")) {
				JSONObject l = (JSONObject) o;
				JSONArray files = new JSONArray();
				for (Object a : l.getJSONArray("attachment"))
					files.add(file(d, a));
				lessons.add(reply("leid", l.getString("leid"), "name", l.getString("name"), "videoUrl",
						d.url(l.getString("videoUrl")), "videoLength", l.getString("videoLength"), "attachment", files));
			}
			return reply("lessonList", lessons);
		});

		// 课程成员: the course's teacher, the students of its classes and those who added it
		c.add("courseMemberList", p -> {
			d.me(p);
			JSONObject co = courseOfMember(d, Account.need(p, "mcid", "11042"));
			List<String> ids = new ArrayList<>();
			ids.add(co.getString("teacherId"));
			for (Object cl : co.getJSONArray("classIds"))
				for (Object s : d.find("classes", "classId", cl).getJSONArray("students"))
					if (!ids.contains(s))
						ids.add((String) s);
			for (Object o : d.list("myCourses")) {
				JSONObject m = (JSONObject) o;
				if (m.getString("courseId").equals(co.getString("courseId")) && !ids.contains(m.getString("userId")))
					ids.add(m.getString("userId"));
			}
			JSONArray list = new JSONArray();
			for (String id : ids) {
				JSONObject u = d.user(id);
				list.add(reply("userid", id, "name", name(u), "avatar", d.url(u.getString("avatar"))));
			}
			return reply("memberList", list);
		});

		c.add("getCourseInfo", p -> {
			d.me(p);
			JSONObject co = lesson(d, Account.need(p, "id", "11042"))[0];
			return reply("type", co.getString("type"), "name", co.getString("courseName"), "coid", co.getString("courseId"));
		});

		// ---- my courses ----

		c.add("AddMyCourse", p -> {
			JSONObject u = d.me(p);
			JSONObject co = course(d, p, "coid");
			if (courses(d, u, "1").containsValue(co))
				throw new Fail("12002");
			d.list("myCourses").add(reply("mcid", d.nextId("myCourses", "mcid", "m"), "userId", u.getString("userId"),
					"courseId", co.getString("courseId")));
			return reply();
		});

		c.add("MyCourseLists", p -> {
			JSONObject u = d.me(p);
			JSONArray list = new JSONArray();
			courses(d, u, p.getOrDefault("type", "1")).forEach((mcid, co) -> list.add(myCourse(d, u, mcid, co)));
			return Data.page(list, p.get("currentPage"), p.get("count"), "courseList");
		});

		// 搜索课程: by name among my courses (type "1") or also in the whole library
		c.add("SearchCourseLists", p -> {
			JSONObject u = d.me(p);
			String k = p.getOrDefault("keywords", "").trim();
			JSONArray mine = new JSONArray(), all = new JSONArray();
			if (!k.isEmpty()) {
				Map<String, JSONObject> own = new LinkedHashMap<>(courses(d, u, "1"));
				courses(d, u, "2").forEach((mcid, co) -> {
					if (!own.containsValue(co))
						own.put(mcid, co);
				});
				own.forEach((mcid, co) -> {
					if (co.getString("courseName").contains(k))
						mine.add(reply("name", co.getString("courseName"), "coid", co.getString("courseId"), "mcid", mcid));
				});
				if (!"1".equals(p.get("type")))
					for (Object o : d.list("courses")) {
						JSONObject co = (JSONObject) o;
						if (co.getString("courseName").contains(k))
							all.add(reply("name", co.getString("courseName"), "coid", co.getString("courseId"), "mcid", ""));
					}
			}
			return reply("myCourseLists", Data.page(mine, p.get("currentPage"), p.get("count"), "l").get("l"),
					"internalCourseLists", Data.page(all, p.get("currentPage"), p.get("count"), "l").get("l"));
		});

		// ---- study time, records, rankings ----

		c.add("GetLearningCount", p -> {
			JSONObject u = d.me(p);
			Map<String, JSONObject> all = new LinkedHashMap<>(courses(d, u, "1"));
			all.putAll(courses(d, u, "2"));
			long count = all.values().stream().distinct().count();
			return reply("myCourseCount", String.valueOf(count), "learningCount",
					minutes(seconds(d, u.getString("userId"), "all")), "todayRanking", rank(d, u, "day"),
					"yesterdayRanking", rank(d, u, "yesterday"));
		});

		c.add("getCurrentRanking", p -> {
			JSONObject u = d.me(p);
			return reply("learningCount", minutes(seconds(d, u.getString("userId"), "all")), "todayRanking",
					rank(d, u, "day"), "thisWeekRanking", rank(d, u, "week"), "thisMonthRanking", rank(d, u, "month"));
		});

		c.add("GetLeaderboard", p -> {
			JSONObject u = d.me(p);
			String type = p.getOrDefault("type", "day");
			if (!type.matches("day|week|month"))
				throw new Fail("12001");
			JSONArray list = new JSONArray();
			for (JSONObject x : board(d, u, type))
				list.add(reply("userId", x.getString("userId"), "userName", name(x), "headUrl",
						d.url(x.getString("avatar")), "rank", rank(d, x, type), "duration",
						minutes(seconds(d, x.getString("userId"), type))));
			return Data.page(list, p.get("currentPage"), p.get("count"), "lists");
		});

		// 学习记录: the lessons a user studied, latest first
		c.add("ElearningRecord", p -> {
			JSONObject u = d.me(p);
			String userId = Data.empty(p.get("userId")) ? u.getString("userId") : p.get("userId");
			JSONObject who = d.user(userId);
			if (who == null)
				throw new Fail("11005");
			Map<String, JSONObject> mine = new LinkedHashMap<>(courses(d, who, "1"));
			mine.putAll(courses(d, who, "2"));
			JSONArray list = new JSONArray();
			for (JSONObject rec : records(d, userId, null)) {
				JSONObject[] cl = lesson(d, rec.getString("leid"));
				String mcid = "";
				for (Map.Entry<String, JSONObject> e : mine.entrySet())
					if (e.getValue() == cl[0] && mcid.isEmpty())
						mcid = e.getKey();
				JSONArray lessons = cl[0].getJSONArray("lessons");
				list.add(reply("mcid", mcid, "coid", cl[0].getString("courseId"), "leid", rec.getString("leid"),
						"courseName", cl[0].getString("courseName"), "progress", progress(d, userId, cl[0]),
						"SectionSort", "1", "lessonSort", String.valueOf(lessons.indexOf(cl[1]) + 1), "lessonName",
						cl[1].getString("name"), "recodeTime", rec.getString("time"), "image",
						d.url(cl[0].getString("image"))));
			}
			return Data.page(list, p.get("currentPage"), p.get("count"), "recordList");
		});

		// 保存学习记录: time spent on a lesson's video, added to the user's record of that lesson
		c.add("saveElearningRecord", p -> {
			JSONObject u = d.me(p);
			JSONObject[] cl = lesson(d, Account.need(p, "leid", "11042"));
			long seconds = Data.number(p.get("duration"), -1);
			if (seconds < 0)
				throw new Fail("12001");
			JSONObject rec = null;
			for (JSONObject r : records(d, u.getString("userId"), null))
				if (r.getString("leid").equals(cl[1].getString("leid")))
					rec = r;
			if (rec == null) {
				rec = reply("userId", u.getString("userId"), "courseId", cl[0].getString("courseId"), "leid",
						cl[1].getString("leid"), "progress", "0", "duration", "0");
				d.list("records").add(rec);
			}
			long total = Long.parseLong(rec.getString("duration")) + seconds;
			long length = Math.max(1, Data.number(cl[1].getString("videoLength"), 1));
			rec.put("duration", String.valueOf(total));
			rec.put("progress", String.valueOf(Math.min(100, total * 100 / length)));
			rec.put("time", Data.now());
			return reply();
		});

		// ---- notes ----

		// all "1": everyone's public notes and mine; otherwise mine only
		c.add("noteList", p -> {
			JSONObject u = d.me(p);
			String leid = Account.need(p, "leid", "11042");
			lesson(d, leid);
			JSONArray list = new JSONArray();
			for (Object o : d.list("notes")) {
				JSONObject n = (JSONObject) o;
				boolean mine = n.getString("userid").equals(u.getString("userId"));
				if (n.getString("leid").equals(leid) && (mine || "1".equals(p.get("all")) && "1".equals(n.getString("isPublic"))))
					list.add(n.clone());
			}
			list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("addTime")).reversed());
			return Data.page(list, p.get("currentPage"), p.get("count"), "noteList");
		});

		c.add("addNote", p -> {
			JSONObject u = d.me(p);
			String leid = Account.need(p, "leid", "11042");
			lesson(d, leid);
			String content = Account.need(p, "content", "12001");
			String id = d.nextId("notes", "noId", "no");
			d.list("notes").add(reply("noId", id, "leid", leid, "userid", u.getString("userId"), "content", content,
					"addTime", Data.now(), "isPublic", "0", "seek", p.getOrDefault("seek", "0")));
			return reply("noid", id);
		});

		c.add("editNote", p -> {
			JSONObject n = myNote(d, p);
			n.put("content", Account.need(p, "content", "12001"));
			return reply();
		});

		c.add("delNote", p -> {
			d.list("notes").remove(myNote(d, p));
			return reply();
		});

		// 课程笔记: my courses (and those I wrote notes in) with their lessons
		c.add("getCourseLessonNotes", p -> {
			JSONObject u = d.me(p);
			List<JSONObject> cs = new ArrayList<>(courses(d, u, "1").values());
			for (JSONObject co : courses(d, u, "2").values())
				if (!cs.contains(co))
					cs.add(co);
			for (Object o : d.list("notes")) {
				JSONObject n = (JSONObject) o;
				JSONObject co = lesson(d, n.getString("leid"))[0];
				if (n.getString("userid").equals(u.getString("userId")) && !cs.contains(co))
					cs.add(co);
			}
			JSONArray list = new JSONArray();
			for (JSONObject co : cs) {
				JSONArray lessons = new JSONArray();
				for (Object l : co.getJSONArray("lessons"))
					lessons.add(reply("leid", ((JSONObject) l).getString("leid"), "lessonName",
							((JSONObject) l).getString("name")));
				list.add(reply("coid", co.getString("courseId"), "coName", co.getString("courseName"), "lessonList", lessons));
			}
			return reply("courseList", list);
		});

		// ---- questions and answers ----

		c.add("getCourseLessonAskList", p -> {
			d.me(p);
			String leid = Account.need(p, "leid", "11042");
			lesson(d, leid);
			JSONArray list = new JSONArray();
			for (Object o : d.list("questions"))
				if (((JSONObject) o).getString("leid").equals(leid))
					list.add(questionRow(d, (JSONObject) o));
			list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("addTime")).reversed());
			return Data.page(list, p.get("currentPage"), p.get("count"), "askList");
		});

		c.add("addAsk", p -> {
			JSONObject u = d.me(p);
			String leid = Account.need(p, "leid", "11042");
			lesson(d, leid);
			String content = Account.need(p, "content", "12001");
			d.list("questions").add(reply("askid", d.nextId("questions", "askid", "q"), "leid", leid, "userid",
					u.getString("userId"), "content", content, "addTime", Data.now(), "isSolve", "0", "answers",
					new JSONArray()));
			return reply();
		});

		c.add("delAsk", p -> {
			JSONObject u = d.me(p);
			JSONObject q = question(d, p);
			if (!q.getString("userid").equals(u.getString("userId")))
				throw new Fail("12001");
			d.list("questions").remove(q);
			return reply();
		});

		c.add("getMyAskList", p -> {
			JSONObject u = d.me(p);
			JSONArray list = new JSONArray();
			for (Object o : d.list("questions"))
				if (((JSONObject) o).getString("userid").equals(u.getString("userId")))
					list.add(questionRow(d, (JSONObject) o));
			list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("addTime")).reversed());
			return Data.page(list, p.get("currentPage"), p.get("count"), "myAskList");
		});

		c.add("getMyAnswerList", p -> {
			JSONObject u = d.me(p);
			JSONArray list = new JSONArray();
			for (Object o : d.list("questions"))
				if (answerOf((JSONObject) o, u.getString("userId")) != null)
					list.add(questionRow(d, (JSONObject) o));
			list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("addTime")).reversed());
			return Data.page(list, p.get("currentPage"), p.get("count"), "myAnswerList");
		});

		// 问题详情: the question and one row per answerer (answerCount: the messages of that thread)
		c.add("askDetail", p -> {
			d.me(p);
			JSONObject q = question(d, p);
			JSONArray list = new JSONArray();
			for (Object o : q.getJSONArray("answers")) {
				JSONObject a = (JSONObject) o;
				JSONObject u = d.user(a.getString("userid"));
				list.add(reply("askid", q.getString("askid"), "userid", a.getString("userid"), "username", name(u),
						"avatar", d.url(u.getString("avatar")), "addTime", a.getString("addTime"), "content",
						a.getString("content"), "answerCount", String.valueOf(1 + traces(a).size()), "isAdopt",
						a.getString("isAdopt")));
			}
			return reply("askDetail", reply("content", q.getString("content"), "addTime", q.getString("addTime"), "from",
					lesson(d, q.getString("leid"))[0].getString("courseName")), "answerList", list);
		});

		// 回答详情: the thread between the asker and one answerer, oldest first
		c.add("answerDetail", p -> {
			d.me(p);
			JSONObject a = answerOf(question(d, p), p.getOrDefault("userid", ""));
			if (a == null)
				throw new Fail("12001");
			JSONArray list = new JSONArray();
			JSONObject u = d.user(a.getString("userid"));
			list.add(reply("answerid", a.getString("answerid"), "userid", a.getString("userid"), "content",
					a.getString("content"), "avatar", d.url(u.getString("avatar"))));
			for (Object o : traces(a)) {
				JSONObject t = (JSONObject) o;
				JSONObject w = d.user(t.getString("userid"));
				list.add(reply("answerid", t.getString("answerid"), "userid", t.getString("userid"), "content",
						t.getString("content"), "avatar", d.url(w.getString("avatar"))));
			}
			return reply("answerList", list);
		});

		// 采纳: the asker adopts one answer, which solves the question
		c.add("adoptAnswer", p -> {
			JSONObject me = d.me(p);
			JSONObject q = question(d, p);
			JSONObject a = answerOf(q, p.getOrDefault("userid", ""));
			if (a == null || !q.getString("userid").equals(me.getString("userId")) || "1".equals(q.getString("isSolve")))
				throw new Fail("12001");
			a.put("isAdopt", "1");
			q.put("isSolve", "1");
			return reply();
		});

		// 追问/追答: a message in the thread of answerer userid, from the asker or that answerer
		c.add("traceAnswer", p -> {
			JSONObject me = d.me(p);
			JSONObject q = question(d, p);
			JSONObject a = answerOf(q, p.getOrDefault("userid", ""));
			String myId = me.getString("userId");
			if (a == null || !(myId.equals(q.getString("userid")) || myId.equals(a.getString("userid"))))
				throw new Fail("12001");
			traces(a).add(reply("answerid", nextId(d, "qt"), "userid", myId, "content",
					Account.need(p, "content", "12001"), "addTime", Data.now()));
			return reply();
		});

		// 回答: a new answer; a second one from the same user goes on in his thread
		c.add("addAnswer", p -> {
			JSONObject me = d.me(p);
			JSONObject q = question(d, p);
			String content = Account.need(p, "content", "12001");
			JSONObject a = answerOf(q, me.getString("userId"));
			String id = nextId(d, "qa");
			if (a != null)
				traces(a).add(reply("answerid", id, "userid", me.getString("userId"), "content", content, "addTime",
						Data.now()));
			else
				q.getJSONArray("answers").add(reply("answerid", id, "userid", me.getString("userId"), "content", content,
						"addTime", Data.now(), "isAdopt", "0"));
			return reply("answerid", id);
		});

		// ---- lesson tests ----

		c.add("getMicroCourseTest", p -> {
			d.me(p);
			JSONObject l = lesson(d, Account.need(p, "leid", "11042"))[1];
			JSONObject tests = l.getJSONObject("tests");
			JSONArray qs = tests == null ? null : tests.getJSONArray(p.getOrDefault("type", "1"));
			JSONArray list = new JSONArray();
			if (qs != null)
				for (int i = 0; i < qs.size(); i++)
					list.add(reply("sort", String.valueOf(i + 1), "question", qs.get(i)));
			return reply("questionList", list);
		});

		// ---- teaching documents ----

		c.add("getDocCourseByTeacher", p -> {
			d.me(p);
			JSONArray list = new JSONArray();
			List<String> seen = new ArrayList<>();
			for (Object o : d.list("docCourses")) {
				String t = ((JSONObject) o).getString("teacherId");
				if (!seen.contains(t)) {
					seen.add(t);
					list.add(reply("teacherid", t, "nickName", name(d.user(t))));
				}
			}
			return Data.page(list, p.get("currentPage"), p.get("count"), "teacherDocList");
		});

		c.add("getDocCourseList", p -> {
			d.me(p);
			String t = p.getOrDefault("teacherid", "");
			JSONArray list = new JSONArray();
			for (Object o : d.list("docCourses")) {
				JSONObject dc = (JSONObject) o;
				if (t.equals(dc.getString("teacherId")))
					list.add(reply("coid", dc.getString("coid"), "courseName", dc.getString("courseName"), "addtime",
							dc.getString("addtime")));
			}
			return Data.page(list, p.get("currentPage"), p.get("count"), "docCourseList");
		});

		c.add("getDocCourseInfo", p -> {
			d.me(p);
			JSONObject dc = doc(d, p);
			JSONArray att = new JSONArray(), refer = new JSONArray(), rec = new JSONArray();
			for (Object o : dc.getJSONArray("attachment"))
				att.add(file(d, o));
			for (Object o : dc.getJSONArray("refer"))
				refer.add(reply("link", d.url(((JSONObject) o).getString("link")), "title", ((JSONObject) o).getString("title")));
			for (Object o : dc.getJSONArray("recordfile"))
				rec.add(file(d, o));
			return reply("teacherId", dc.getString("teacherId"), "teacherName", name(d.user(dc.getString("teacherId"))),
					"courseName", dc.getString("courseName"), "intro", dc.getString("intro"), "startTime",
					dc.getString("startTime"), "endTime", dc.getString("endTime"), "tags", dc.getString("tags"),
					"attachment", att, "refer", refer, "recordfile", rec);
		});

		c.add("getDocCourseDiscussionList", p -> {
			d.me(p);
			JSONArray list = new JSONArray();
			for (Object o : doc(d, p).getJSONArray("discussions")) {
				JSONObject q = (JSONObject) o;
				JSONObject u = d.user(q.getString("userid"));
				JSONArray follows = new JSONArray();
				for (Object f : q.getJSONArray("follows")) {
					JSONObject w = d.user(((JSONObject) f).getString("userid"));
					follows.add(reply("username", name(w), "avatar", d.url(w.getString("avatar")), "title",
							((JSONObject) f).getString("title"), "addTime", ((JSONObject) f).getString("addTime")));
				}
				list.add(reply("askid", q.getString("askid"), "userid", q.getString("userid"), "username", name(u),
						"avatar", d.url(u.getString("avatar")), "title", q.getString("title"), "addTime",
						q.getString("addTime"), "followList", follows));
			}
			list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("addTime")).reversed());
			return Data.page(list, p.get("currentPage"), p.get("count"), "discussionList");
		});

		// 讨论详情: the replies with their traces; a private trace (isPublic "-1") shows only to its two users
		c.add("getDocCourseDiscussionInfo", p -> {
			JSONObject me = d.me(p);
			JSONObject q = discussion(d, Account.need(p, "askid", "12001"))[1];
			JSONArray list = new JSONArray();
			for (Object o : q.getJSONArray("follows")) {
				JSONObject f = (JSONObject) o;
				JSONObject u = d.user(f.getString("userid"));
				JSONArray traces = new JSONArray();
				for (Object t : traces(f)) {
					JSONObject tr = (JSONObject) t;
					String myId = me.getString("userId");
					if ("-1".equals(tr.getString("isPublic")) && !myId.equals(tr.getString("userid"))
							&& !myId.equals(tr.getString("replyuserid")))
						continue;
					traces.add(reply("userid", tr.getString("userid"), "username", name(d.user(tr.getString("userid"))),
							"replyid", tr.getString("replyid"), "replyuserid", tr.getString("replyuserid"),
							"replyusername", name(d.user(tr.getString("replyuserid"))), "content", tr.getString("content"),
							"isPublic", tr.getString("isPublic")));
				}
				list.add(reply("answerid", f.getString("answerid"), "userid", f.getString("userid"), "username", name(u),
						"avatar", d.url(u.getString("avatar")), "title", f.getString("title"), "addTime",
						f.getString("addTime"), "traceList", traces));
			}
			return Data.page(list, p.get("currentPage"), p.get("count"), "followList");
		});

		// 发布讨论: only the document's teacher opens a discussion
		c.add("publishDocDiscussion", p -> {
			JSONObject me = d.me(p);
			JSONObject dc = doc(d, p);
			if (!me.getString("userId").equals(dc.getString("teacherId")))
				throw new Fail("12001");
			String id = nextId(d, "g");
			dc.getJSONArray("discussions").add(reply("askid", id, "userid", me.getString("userId"), "title",
					Account.need(p, "content", "12001"), "addTime", Data.now(), "follows", new JSONArray()));
			return reply("askid", id);
		});

		c.add("replyDocDiscussion", p -> {
			JSONObject me = d.me(p);
			JSONObject q = discussion(d, Account.need(p, "askid", "12001"))[1];
			q.getJSONArray("follows").add(reply("answerid", nextId(d, "ga"), "userid", me.getString("userId"), "title",
					Account.need(p, "content", "12001"), "addTime", Data.now(), "traces", new JSONArray()));
			return reply();
		});

		// 追问/回复 under a reply (answerid), to the user replyuserid; private ("-1") from the teacher only
		c.add("traceDocDiscussion", p -> {
			JSONObject me = d.me(p);
			JSONObject[] cq = discussion(d, Account.need(p, "askid", "12001"));
			JSONObject f = null;
			for (Object o : cq[1].getJSONArray("follows"))
				if (((JSONObject) o).getString("answerid").equals(p.get("answerid")))
					f = (JSONObject) o;
			String isPublic = "-1".equals(p.get("isPublic")) ? "-1" : "0";
			if (f == null || "-1".equals(isPublic) && !me.getString("userId").equals(cq[0].getString("teacherId")))
				throw new Fail("12001");
			String to = Data.empty(p.get("replyuserid")) ? f.getString("userid") : p.get("replyuserid");
			if (d.user(to) == null)
				throw new Fail("12001");
			traces(f).add(reply("replyid", nextId(d, "gt"), "userid", me.getString("userId"), "replyuserid", to,
					"content", Account.need(p, "content", "12001"), "isPublic", isPublic));
			return reply();
		});

		// ---- exams (/question/...) ----

		c.add("question/paperList", p -> {
			d.me(p);
			JSONArray list = new JSONArray();
			for (Object o : d.list("exams")) {
				JSONObject e = (JSONObject) o;
				list.add(reply("exam_id", e.getString("exam_id"), "paper_id", e.getString("paper_id"), "title",
						e.getString("title"), "question_total", String.valueOf(e.getJSONArray("questions").size())));
			}
			return Data.page(list, p.get("p"), p.get("count"), "list");
		});

		// mode "1": with the answers and their analysis
		c.add("question/doExam", p -> {
			d.me(p);
			JSONObject e = d.find("exams", "exam_id", Account.need(p, "exam_id", "12001"));
			if (e == null)
				throw new Fail("12001");
			JSONArray qs = new JSONArray();
			for (Object o : e.getJSONArray("questions")) {
				JSONObject q = (JSONObject) ((JSONObject) o).clone();
				q.put("qu_type_char", q.getString("qu_type").equals("1") ? "单选题"
						: q.getString("qu_type").equals("2") ? "多选题" : "判断题");
				if (!"1".equals(p.get("mode"))) {
					q.remove("answer");
					q.remove("analysis");
				}
				qs.add(q);
			}
			return reply("exam_id", e.getString("exam_id"), "paper_id", e.getString("paper_id"), "question_total",
					String.valueOf(qs.size()), "questions", qs);
		});

		// 交卷: answer is {"<question number>": "1,3", ...}; the reply grades it
		c.add("question/saveAnswer", p -> {
			JSONObject me = d.me(p);
			JSONObject e = d.find("exams", "exam_id", Account.need(p, "exam_id", "12001"));
			if (e == null)
				throw new Fail("12001");
			JSONObject answer;
			try {
				answer = JSONObject.parseObject(Account.need(p, "answer", "12001"));
			} catch (RuntimeException x) {
				throw new Fail("12001");
			}
			JSONArray qs = e.getJSONArray("questions"), list = new JSONArray();
			int correct = 0;
			for (int i = 0; i < qs.size(); i++) {
				JSONObject q = qs.getJSONObject(i);
				String a = answer.getString(String.valueOf(i + 1));
				boolean ok = q.getString("answer").equals(a);
				correct += ok ? 1 : 0;
				list.add(reply("qu_id", q.getString("qu_id"), "answer", a == null ? "" : a, "is_correct", ok ? "1" : "0"));
			}
			JSONObject saved = e.getJSONObject("answers");
			if (saved == null)
				e.put("answers", saved = new JSONObject());
			saved.put(me.getString("userId"), answer);
			return reply("correct_num", String.valueOf(correct), "num", String.valueOf(qs.size()), "list", list);
		});
	}

	static JSONObject myNote(Data d, Map<String, String> p) {
		JSONObject u = d.me(p);
		JSONObject n = d.find("notes", "noId", Account.need(p, "noid", "12001"));
		if (n == null || !n.getString("userid").equals(u.getString("userId")))
			throw new Fail("12001");
		return n;
	}
}
