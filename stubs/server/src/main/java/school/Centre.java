package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of the personal centre ("my centre"): classes and students, courses (assignment, completion,
 * study time), homework (assign, hand in, mark), comments, timetables, scores, homework guidance, publishing
 * a notice. Course assignment is kept in "courseAssign" ({courseId, stuId}), study time in "studyTimes"
 * ({stuId, courseId, time, lastTime, firstTime, updateTime}); homework per student in homework.students
 * (status "0" not done, "1" handed in, "2" marked).
 */
public class Centre {

	static JSONObject reply(Object... kv) {
		return Account.reply(kv);
	}

	static String need(Map<String, String> p, String key, String code) {
		return Account.need(p, key, code);
	}

	/** A page of items; a count under 1 (some screens send the rows they hold, "0" at first) is the default 10. */
	static JSONObject page(List<?> items, Map<String, String> p, String key) {
		String count = Data.number(p.get("count"), 10) < 1 ? "10" : p.get("count");
		return Data.page(items, p.get("currentPage"), count, key);
	}

	/** The classes a teacher teaches (all of them for a teacher in their teachers list). */
	static List<JSONObject> taught(Data d, String teacherId) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("classes"))
			if (((JSONObject) o).getJSONArray("teachers").contains(teacherId))
				r.add((JSONObject) o);
		return r;
	}

	static JSONObject classOf(Data d, String stuId) {
		JSONObject u = d.user(stuId);
		return u == null ? null : d.find("classes", "classId", u.getString("classId"));
	}

	static String name(Data d, String userId) {
		JSONObject u = d.user(userId);
		return u == null ? "" : u.getString("realname");
	}

	static JSONObject course(Data d, String courseId) {
		JSONObject c = d.find("courses", "courseId", courseId);
		if (c == null)
			throw new Fail("11044");
		return c;
	}

	/** The students of the classes a course is given in, class by class. */
	static List<String> courseStudents(Data d, JSONObject course) {
		List<String> r = new ArrayList<>();
		for (Object id : course.getJSONArray("classIds")) {
			JSONObject cl = d.find("classes", "classId", id);
			if (cl != null)
				for (Object s : cl.getJSONArray("students"))
					r.add((String) s);
		}
		return r;
	}

	/** The courses a teacher manages: those given in the classes he teaches. */
	static List<JSONObject> teacherCourses(Data d, String teacherId) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("courses")) {
			JSONObject c = (JSONObject) o;
			for (JSONObject cl : taught(d, teacherId))
				if (c.getJSONArray("classIds").contains(cl.getString("classId")) && !r.contains(c))
					r.add(c);
		}
		return r;
	}

	static boolean assigned(Data d, String courseId, String stuId) {
		for (Object o : d.list("courseAssign")) {
			JSONObject a = (JSONObject) o;
			if (courseId.equals(a.getString("courseId")) && stuId.equals(a.getString("stuId")))
				return true;
		}
		return false;
	}

	static List<JSONObject> studentCourses(Data d, String stuId) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("courses"))
			if (assigned(d, ((JSONObject) o).getString("courseId"), stuId))
				r.add((JSONObject) o);
		return r;
	}

	/** A course's length in seconds: the sum of its lessons' videos. */
	static long length(JSONObject course) {
		long n = 0;
		for (Object l : course.getJSONArray("lessons"))
			n += Long.parseLong(((JSONObject) l).getString("videoLength"));
		return n;
	}

	static JSONObject studyTime(Data d, String stuId, String courseId) {
		for (Object o : d.list("studyTimes")) {
			JSONObject t = (JSONObject) o;
			if (stuId.equals(t.getString("stuId")) && courseId.equals(t.getString("courseId")))
				return t;
		}
		return null;
	}

	static long studied(Data d, String stuId, String courseId) {
		JSONObject t = studyTime(d, stuId, courseId);
		return t == null ? 0 : t.getLongValue("time");
	}

	static int percent(Data d, String stuId, JSONObject course) {
		return (int) Math.min(100, studied(d, stuId, course.getString("courseId")) * 100 / Math.max(1, length(course)));
	}

	static boolean finished(Data d, String stuId, JSONObject course) {
		return percent(d, stuId, course) >= 100;
	}

	/** The list grouped by a field's date (its first 10 characters), newest first: [{time, key: [...]}]. */
	static JSONArray byDate(List<JSONObject> items, String dateField, String key, java.util.function.Function<JSONObject, JSONObject> row) {
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		List<JSONObject> sorted = new ArrayList<>(items);
		sorted.sort((a, b) -> b.getString(dateField).compareTo(a.getString(dateField)));
		for (JSONObject o : sorted)
			groups.computeIfAbsent(o.getString(dateField).substring(0, 10), k -> new JSONArray()).add(row.apply(o));
		JSONArray r = new JSONArray();
		groups.forEach((time, list) -> r.add(reply("time", time, key, list)));
		return r;
	}

	static JSONObject homework(Data d, String homeworkId) {
		JSONObject h = d.find("homework", "homeworkId", homeworkId);
		if (h == null)
			throw new Fail("11105");
		return h;
	}

	/** A student's entry of a homework, null when it was not assigned to him. */
	static JSONObject work(JSONObject h, String stuId) {
		return h.getJSONObject("students").getJSONObject(stuId);
	}

	/** The subjects a teacher gives in a class ("英语、科学"), from the class timetable's teachers. */
	static String subject(Data d, String classId, String teacherId) {
		List<String> r = new ArrayList<>();
		JSONObject s = d.find("schedules", "classId", classId);
		if (s != null)
			for (Map.Entry<String, Object> e : s.getJSONObject("teachers").entrySet())
				if (teacherId.equals(e.getValue()))
					r.add(e.getKey());
		return String.join("、", r);
	}

	public static void install(Data d) {
		Calls c = Calls.AGENCY;

		// 学生管理: the teacher's classes with their students
		c.add("StuGetClassList", p -> {
			JSONObject me = d.me(p);
			JSONArray classes = new JSONArray();
			for (JSONObject cl : taught(d, me.getString("userId"))) {
				JSONArray stus = new JSONArray();
				for (Object id : cl.getJSONArray("students")) {
					JSONObject u = d.user((String) id);
					stus.add(reply("stuId", id, "stuName", u.getString("realname"), "stuSex", u.getString("sex"),
							"stuChatId", id, "headUrl", d.url(u.getString("avatar"))));
				}
				classes.add(reply("classId", cl.getString("classId"), "className", cl.getString("className"),
						"stuInfoList", stus));
			}
			return page(classes, p, "classList");
		});

		// 课程管理: a teacher's courses, or the courses assigned to a student, by date
		Calls.Call courseList = p -> {
			JSONObject me = d.me(p);
			List<JSONObject> list = "1".equals(me.getString("userStatus")) ? studentCourses(d, me.getString("userId"))
					: teacherCourses(d, me.getString("userId"));
			list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			JSONObject r = page(list, p, "courseList");
			List<JSONObject> onPage = new ArrayList<>();
			for (Object o : r.getJSONArray("courseList"))
				onPage.add((JSONObject) o);
			r.put("courseList", byDate(onPage, "time", "courseInfoList",
					o -> reply("courseId", o.getString("courseId"), "courseName", o.getString("courseName"))));
			return r;
		};
		c.add("CourseList", courseList);
		c.add("StuCourseList", courseList);

		c.add("CourseDetail", p -> {
			JSONObject me = d.me(p);
			JSONObject co = course(d, need(p, "courseId", "11042"));
			List<String> stus = courseStudents(d, co);
			int assign = 0, finish = 0;
			for (String s : stus) {
				if (assigned(d, co.getString("courseId"), s)) {
					assign++;
					if (finished(d, s, co))
						finish++;
				}
			}
			JSONObject t = studyTime(d, me.getString("userId"), co.getString("courseId"));
			JSONObject first = co.getJSONArray("lessons").getJSONObject(0);
			return reply("courseName", co.getString("courseName"), "courseInfo", co.getString("intro"),
					"teaName", name(d, co.getString("teacherId")), "courseImageUrl", d.url(co.getString("image")),
					"lastTime", t == null ? "0" : t.getString("lastTime"), "totalNum", "" + stus.size(),
					"assignNum", "" + assign, "finishNum", "" + finish, "url", d.url(first.getString("videoUrl")));
		});

		// 学习时间: seconds watched are added to the student's time; lastTime is where he stopped
		c.add("UpdateStudyTime", p -> {
			JSONObject me = d.me(p);
			String courseId = course(d, need(p, "courseId", "11042")).getString("courseId");
			JSONObject t = studyTime(d, me.getString("userId"), courseId);
			if (t == null) {
				t = reply("stuId", me.getString("userId"), "courseId", courseId, "time", "0", "firstTime", Data.now());
				d.list("studyTimes").add(t);
			}
			t.put("time", "" + (t.getLongValue("time") + Math.max(0, Data.number(p.get("time"), 0))));
			t.put("lastTime", "" + Math.max(0, Data.number(p.get("lastTime"), 0)));
			t.put("updateTime", Data.now());
			return reply();
		});

		// 分配详情 (type 0: status "0" assigned) / 完成详情 (type 1: status "0" finished), class by class
		c.add("CourseStatus", p -> {
			d.me(p);
			JSONObject co = course(d, need(p, "courseId", "11042"));
			String courseId = co.getString("courseId");
			boolean done = "1".equals(p.get("type"));
			JSONArray classes = new JSONArray();
			for (Object id : co.getJSONArray("classIds")) {
				JSONObject cl = d.find("classes", "classId", id);
				JSONArray stus = new JSONArray();
				int n = 0;
				for (Object s : cl.getJSONArray("students")) {
					String stuId = (String) s;
					boolean on = assigned(d, courseId, stuId);
					if (done && !on)
						continue;
					boolean yes = done ? finished(d, stuId, co) : on;
					if (yes)
						n++;
					stus.add(reply("stuId", stuId, "stuName", name(d, stuId), "status", yes ? "0" : "1",
							"canReassign", on && studied(d, stuId, courseId) > 0 ? "0" : "1"));
				}
				classes.add(reply("classId", id, "className", cl.getString("className"), "totoalNum", "" + stus.size(),
						"doneNum", "" + n, "stuInfoList", stus));
			}
			return page(classes, p, "classList");
		});

		// 分配课程: assignList and notAssignList are JSON arrays of student ids
		c.add("CourseAssign", p -> {
			d.me(p);
			JSONObject co = course(d, need(p, "courseId", "11042"));
			String courseId = co.getString("courseId");
			List<String> stus = courseStudents(d, co);
			JSONArray on = JSON.parseArray(p.getOrDefault("assignList", "[]"));
			JSONArray off = JSON.parseArray(p.getOrDefault("notAssignList", "[]"));
			for (Object s : on)
				if (!stus.contains(s))
					throw new Fail("11047");
			for (Object s : off)
				if (!stus.contains(s) || assigned(d, courseId, (String) s) && studied(d, (String) s, courseId) > 0)
					throw new Fail("11047");
			d.list("courseAssign").removeIf(o -> courseId.equals(((JSONObject) o).getString("courseId"))
					&& off.contains(((JSONObject) o).getString("stuId")));
			for (Object s : on)
				if (!assigned(d, courseId, (String) s))
					d.list("courseAssign").add(reply("courseId", courseId, "stuId", s));
			return reply();
		});

		// 学习记录管理, by course: the teacher's courses with their assigned students' progress
		c.add("CourseStatusList", p -> {
			JSONObject me = d.me(p);
			JSONArray list = new JSONArray();
			for (JSONObject co : teacherCourses(d, me.getString("userId"))) {
				JSONArray stus = new JSONArray();
				for (String s : courseStudents(d, co)) {
					if (!assigned(d, co.getString("courseId"), s))
						continue;
					JSONObject u = d.user(s);
					stus.add(reply("stuId", s, "stuName", u.getString("realname"), "headUrl", d.url(u.getString("avatar")),
							"status", finished(d, s, co) ? "0" : "1", "percent", percent(d, s, co) + "%"));
				}
				list.add(reply("courseId", co.getString("courseId"), "courseName", co.getString("courseName"), "stuList", stus));
			}
			return page(list, p, "courseList");
		});

		// 一个学生的课程进度
		c.add("StuCourseStatusList", p -> {
			d.me(p);
			String stuId = need(p, "stuId", "11006");
			JSONArray list = new JSONArray();
			for (JSONObject co : studentCourses(d, stuId)) {
				JSONObject t = studyTime(d, stuId, co.getString("courseId"));
				list.add(reply("courseId", co.getString("courseId"), "courseName", co.getString("courseName"),
						"time", t == null ? "" : t.getString("updateTime"), "courseStatus", finished(d, stuId, co) ? "0" : "1",
						"percent", percent(d, stuId, co) + "%"));
			}
			return page(list, p, "courseStatusList");
		});

		// 课程学习详情: times in minutes; stuNum is how many of the course's assigned students have studied it
		c.add("GetStudyRecordDetail", p -> {
			d.me(p);
			String stuId = need(p, "stuId", "11006");
			JSONObject co = course(d, need(p, "courseId", "11042"));
			String courseId = co.getString("courseId");
			int n = 0;
			for (String s : courseStudents(d, co))
				if (assigned(d, courseId, s) && studied(d, s, courseId) > 0)
					n++;
			JSONObject t = studyTime(d, stuId, courseId);
			long total = length(co), mine = studied(d, stuId, courseId);
			return reply("courseName", co.getString("courseName"), "totalTime", minutes(total), "stuTime", minutes(mine),
					"stuNum", "" + n, "stuPerCent", String.format("%.1f%%", Math.min(100.0, mine * 100.0 / Math.max(1, total))),
					"lastTime", t == null ? "" : t.getString("updateTime"), "firstTime", t == null ? "" : t.getString("firstTime"),
					"courseStatus", finished(d, stuId, co) ? "0" : "1");
		});

		// 一个学生的作业情况: homeworkStatus "0" handed in, "1" not
		c.add("StuHomeworkStatusList", p -> {
			d.me(p);
			String stuId = need(p, "stuId", "11006");
			JSONArray list = new JSONArray();
			for (Object o : d.list("homework")) {
				JSONObject h = (JSONObject) o, w = work(h, stuId);
				if (w == null)
					continue;
				boolean done = !"0".equals(w.getString("status"));
				list.add(reply("homeworkId", h.getString("homeworkId"), "homeworkName", h.getString("homeworkName"),
						"homeworkStatus", done ? "0" : "1", "time", done ? w.getString("time") : ""));
			}
			return page(list, p, "homeworkStatusList");
		});

		// 点评: newest first; isHeadMaster "0" when the commenter is the head teacher of the student's class
		c.add("StuCommentList", p -> {
			d.me(p);
			String stuId = need(p, "stuId", "11006");
			JSONObject cl = classOf(d, stuId);
			List<JSONObject> list = new ArrayList<>();
			for (Object o : d.list("comments")) {
				JSONObject cm = (JSONObject) o;
				if (stuId.equals(cm.getString("stuId")))
					list.add(reply("content", cm.getString("content"), "course", cm.getString("course"),
							"commenter", name(d, cm.getString("commenterId")), "time", cm.getString("time"), "isHeadMaster",
							cl != null && cm.getString("commenterId").equals(cl.getString("headTeacher")) ? "0" : "1"));
			}
			list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			return page(list, p, "commentList");
		});

		c.add("Comment", p -> {
			JSONObject me = d.me(p);
			String stuId = need(p, "stuId", "11006");
			String content = need(p, "content", "11072");
			JSONObject cl = classOf(d, stuId);
			if (cl == null || !cl.getJSONArray("teachers").contains(me.getString("userId")))
				throw new Fail("11072");
			d.list("comments").add(reply("stuId", stuId, "content", content, "course",
					subject(d, cl.getString("classId"), me.getString("userId")), "commenterId", me.getString("userId"),
					"time", Data.now()));
			return reply();
		});

		// 班级: teachers, courses, homework
		c.add("GetClassTeacherList", p -> {
			d.me(p);
			JSONObject cl = d.find("classes", "classId", need(p, "classId", "11052"));
			if (cl == null)
				throw new Fail("11031");
			JSONArray list = new JSONArray();
			for (Object t : cl.getJSONArray("teachers"))
				list.add(reply("teacherName", name(d, (String) t), "course", subject(d, cl.getString("classId"), (String) t)));
			return page(list, p, "teacherList");
		});

		c.add("GetClassCourseList", p -> {
			d.me(p);
			String classId = need(p, "classId", "11052");
			JSONArray list = new JSONArray();
			for (Object o : d.list("courses")) {
				JSONObject co = (JSONObject) o;
				if (co.getJSONArray("classIds").contains(classId))
					list.add(reply("courseId", co.getString("courseId"), "courseName", co.getString("courseName"),
							"time", co.getString("time")));
			}
			return page(list, p, "courseList");
		});

		c.add("GetClassHomeworkList", p -> {
			d.me(p);
			String classId = need(p, "classId", "11052");
			JSONArray list = new JSONArray();
			for (Object o : d.list("homework")) {
				JSONObject h = (JSONObject) o;
				if (classId.equals(h.getString("classId")))
					list.add(reply("homeworkId", h.getString("homeworkId"), "homeworkName", h.getString("homeworkName"),
							"time", h.getString("createTime")));
			}
			return page(list, p, "homeworkList");
		});

		// 课程表: type 0 class (id classId), 1 teacher (id userId), 2 child, 3 student (id: the student).
		// Pages are weeks, currentPageId the Monday of the week shown; reqType -1/1 turns a page.
		// A teacher's cell is course + className joined as they come, read back split at ",": his
		// className begins with ",".
		c.add("GetScheduleList", p -> {
			d.me(p);
			String type = p.getOrDefault("type", "");
			String id = need(p, "id", "11052");
			JSONObject window = d.root.getJSONObject("scheduleWeeks");
			LocalDate thisWeek = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			LocalDate first = thisWeek.minusWeeks(window.getIntValue("before"));
			LocalDate last = thisWeek.plusWeeks(window.getIntValue("after"));
			LocalDate week = thisWeek;
			if (!Data.empty(p.get("currentPageId"))) {
				try {
					week = LocalDate.parse(p.get("currentPageId")).plusWeeks(Data.number(p.get("reqType"), 0));
				} catch (RuntimeException e) {
					throw new Fail("11053");
				}
			}
			if (week.isBefore(first) || week.isAfter(last))
				throw new Fail("11131");
			String[][][] cells = new String[5][8][];
			if ("1".equals(type)) {
				for (Object o : d.list("schedules")) {
					JSONObject s = (JSONObject) o;
					String className = d.find("classes", "classId", s.getString("classId")).getString("className");
					for (int day = 0; day < 5; day++)
						for (int n = 0; n < 8; n++) {
							String course = s.getJSONArray("days").getJSONArray(day).getString(n);
							if (id.equals(s.getJSONObject("teachers").getString(course)))
								cells[day][n] = new String[] { course, "," + className };
						}
				}
			} else {
				String classId = id;
				if ("2".equals(type) || "3".equals(type)) {
					JSONObject u = d.user(id);
					if (u == null)
						throw new Fail("11053");
					classId = u.getString("classId");
				}
				JSONObject s = d.find("schedules", "classId", classId);
				if (s == null)
					throw new Fail("11080");
				for (int day = 0; day < 5; day++)
					for (int n = 0; n < 8; n++)
						cells[day][n] = new String[] { s.getJSONArray("days").getJSONArray(day).getString(n), "" };
			}
			String[] days = { "星期一", "星期二", "星期三", "星期四", "星期五" };
			JSONArray list = new JSONArray();
			for (int day = 0; day < 5; day++) {
				JSONArray periods = new JSONArray();
				for (int n = 0; n < 8; n++)
					periods.add(reply("course", cells[day][n] == null ? "" : cells[day][n][0], "className",
							cells[day][n] == null ? "" : cells[day][n][1]));
				LocalDate date = week.plusDays(day);
				list.add(reply("day", days[day], "date", date.getDayOfMonth() + "日", "schedule", periods));
			}
			JSONObject any = d.list("schedules").getJSONObject(0);
			return reply("currentPageId", week.toString(), "month", week.getMonthValue() + "月", "pageStatus",
					week.equals(first) ? "0" : week.equals(last) ? "1" : "2", "timeList", any.getJSONArray("timeList"),
					"scheduleList", list);
		});

		// 考试: type 0 a class's exams, 1 a student's (his class's exams that list him)
		c.add("ScoreInfoList", p -> {
			d.me(p);
			boolean student = "1".equals(p.get("type"));
			String id = need(p, "id", student ? "11006" : "11052");
			JSONArray list = new JSONArray();
			for (Object o : d.list("scores")) {
				JSONObject s = (JSONObject) o;
				if (student ? s.getJSONObject("rows").containsKey(id) : id.equals(s.getString("classId")))
					list.add(reply("scoreInfoId", s.getString("scoreInfoId"), "scoreInfoTitle", s.getString("scoreInfoTitle")));
			}
			return page(list, p, "scoreInfoList");
		});

		c.add("ScoreInfo", p -> {
			d.me(p);
			JSONObject s = d.find("scores", "scoreInfoId", p.get("scoreInfoId"));
			if (s == null)
				throw new Fail("11103");
			String only = "1".equals(p.get("type")) ? p.get("id") : null;
			JSONArray rows = new JSONArray();
			for (Map.Entry<String, Object> e : s.getJSONObject("rows").entrySet()) {
				if (only != null && !only.equals(e.getKey()))
					continue;
				JSONArray row = new JSONArray();
				row.add(name(d, e.getKey()));
				row.addAll((JSONArray) e.getValue());
				rows.add(row);
			}
			return reply("titleList", s.getJSONArray("titleList"), "stuScoreList", rows);
		});

		// 作业管理: a teacher's homework, or a student's with his status, by date
		c.add("HomeworkList", p -> {
			JSONObject me = d.me(p);
			List<JSONObject> list = new ArrayList<>();
			for (Object o : d.list("homework"))
				if (me.getString("userId").equals(((JSONObject) o).getString("teacherId")))
					list.add((JSONObject) o);
			list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
			JSONObject r = page(list, p, "homeworkList");
			r.put("homeworkList", byDate(r.getJSONArray("homeworkList").toJavaList(JSONObject.class), "createTime",
					"homeworkInfoList", h -> reply("homeworkId", h.getString("homeworkId"), "homeworkName", h.getString("homeworkName"))));
			return r;
		});

		c.add("StuHomeworkList", p -> {
			String me = d.me(p).getString("userId");
			List<JSONObject> list = new ArrayList<>();
			for (Object o : d.list("homework"))
				if (work((JSONObject) o, me) != null)
					list.add((JSONObject) o);
			list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
			JSONObject r = page(list, p, "homeworkList");
			r.put("homeworkList", byDate(r.getJSONArray("homeworkList").toJavaList(JSONObject.class), "createTime",
					"homeworkInfoList", h -> reply("homeworkId", h.getString("homeworkId"), "homeworkName",
							h.getString("homeworkName"), "status", work(h, me).getString("status"))));
			return r;
		});

		c.add("HomeworkDetail", p -> {
			d.me(p);
			JSONObject h = homework(d, p.get("homeworkId"));
			return reply("createTime", h.getString("createTime"), "type", h.getString("type"), "course", h.getString("course"),
					"contentText", h.getString("contentText"), "contentPicture", d.url(h.getString("contentPicture")),
					"contentVoice", d.url(h.getString("contentVoice")), "attachmentUrl", d.url(h.getString("attachmentUrl")),
					"attachmentName", h.getString("attachmentName"), "attachmentType", h.getString("attachmentType"));
		});

		// 布置 (type 0: "0" assigned) / 上交 (1: "0" handed in) / 批改 (2: "0" marked) of a homework's class
		c.add("HomeworkStatus", p -> {
			d.me(p);
			JSONObject h = homework(d, p.get("homeworkId"));
			String type = p.getOrDefault("type", "0");
			JSONObject cl = d.find("classes", "classId", h.getString("classId"));
			JSONArray stus = new JSONArray();
			int n = 0;
			for (Object s : cl.getJSONArray("students")) {
				JSONObject w = work(h, (String) s);
				if (w == null && !"0".equals(type))
					continue;
				boolean yes = "0".equals(type) ? w != null : "1".equals(type) ? !"0".equals(w.getString("status"))
						: "2".equals(w.getString("status"));
				if (yes)
					n++;
				JSONObject u = d.user((String) s);
				stus.add(reply("stuId", s, "stuName", u.getString("realname"), "headUrl", d.url(u.getString("avatar")),
						"status", yes ? "0" : "1", "time", w == null ? "" : w.getString("time")));
			}
			JSONArray classes = new JSONArray();
			classes.add(reply("classname", cl.getString("className"), "classId", cl.getString("classId"), "doneNum", "" + n,
					"totoalNum", "" + stus.size(), "stuInfoList", stus));
			return page(classes, p, "classList");
		});

		// 布置作业: assignList / notAssignList are JSON arrays of {"stuid": id}; work already handed in stays
		c.add("HomeworkAssign", p -> {
			JSONObject me = d.me(p);
			JSONObject h = homework(d, p.get("homeworkId"));
			if (!me.getString("userId").equals(h.getString("teacherId")))
				throw new Fail("11107");
			JSONArray students = d.find("classes", "classId", h.getString("classId")).getJSONArray("students");
			JSONObject works = h.getJSONObject("students");
			for (Object o : JSON.parseArray(p.getOrDefault("notAssignList", "[]"))) {
				String s = ((JSONObject) o).getString("stuid");
				if (works.containsKey(s) && !"0".equals(works.getJSONObject(s).getString("status")))
					throw new Fail("11107");
				works.remove(s);
			}
			for (Object o : JSON.parseArray(p.getOrDefault("assignList", "[]"))) {
				String s = ((JSONObject) o).getString("stuid");
				if (!students.contains(s))
					throw new Fail("11107");
				if (!works.containsKey(s))
					works.put(s, reply("status", "0", "reply", "", "comment", "", "time", ""));
			}
			return reply();
		});

		// 学生作业详情; nextStuId is the next student of the class the homework was assigned to
		c.add("StuHomeworkDetail", p -> {
			d.me(p);
			JSONObject h = homework(d, p.get("homeworkId"));
			String stuId = need(p, "stuId", "11006");
			JSONObject w = work(h, stuId);
			if (w == null)
				throw new Fail("11108");
			String next = "";
			JSONArray students = d.find("classes", "classId", h.getString("classId")).getJSONArray("students");
			for (int i = students.indexOf(stuId) + 1; i < students.size() && next.isEmpty(); i++)
				if (work(h, students.getString(i)) != null)
					next = students.getString(i);
			return reply("createTime", h.getString("createTime"), "stuName", name(d, stuId), "type", h.getString("type"),
					"course", h.getString("course"), "assignTime", h.getString("createTime"), "orderTime", h.getString("orderTime"),
					"updateTime", w.getString("time"), "reply", w.getString("reply"), "comment", w.getString("comment"),
					"workStatus", w.getString("status"), "nextStuId", next, "contentText", h.getString("contentText"),
					"contentPic", d.url(h.getString("contentPicture")), "contentVoice", d.url(h.getString("contentVoice")),
					"attachmentUrl", d.url(h.getString("attachmentUrl")), "attachmentName", h.getString("attachmentName"),
					"attachmentType", h.getString("attachmentType"));
		});

		// 批改: only the homework's teacher, only handed-in work
		c.add("Mark", p -> {
			JSONObject me = d.me(p);
			JSONObject h = homework(d, p.get("homeworkId"));
			JSONObject w = work(h, need(p, "stuId", "11006"));
			if (w == null || "0".equals(w.getString("status")) || !me.getString("userId").equals(h.getString("teacherId")))
				throw new Fail("11109");
			w.put("comment", need(p, "content", "11109"));
			w.put("status", "2");
			return reply();
		});

		// 提交作业: the student's reply, until it is marked
		c.add("Reply", p -> {
			JSONObject me = d.me(p);
			JSONObject w = work(homework(d, p.get("homeworkId")), me.getString("userId"));
			if (w == null || "2".equals(w.getString("status")))
				throw new Fail("11112");
			w.put("reply", need(p, "content", "11112"));
			w.put("status", "1");
			w.put("time", Data.now());
			return reply();
		});

		// 作业辅导 of a parent's child
		c.add("HomeworkGuideList", p -> {
			JSONObject me = d.me(p);
			String child = need(p, "childId", "11006");
			if (me.getJSONArray("children") == null || !me.getJSONArray("children").contains(child))
				throw new Fail("11113");
			List<JSONObject> list = new ArrayList<>();
			for (Object o : d.list("homeworkGuides")) {
				JSONObject g = (JSONObject) o;
				if (child.equals(g.getString("stuId")))
					list.add(reply("title", g.getString("title"), "homeworkGuideId", g.getString("homeworkGuideId"),
							"time", g.getString("assignTime")));
			}
			list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			return page(list, p, "homeworkGuideList");
		});

		c.add("HomeworkGuideDetail", p -> {
			JSONObject g = guide(d, d.me(p), p, "11114");
			JSONObject r = reply("finishTime", g.getString("finishTime"), "isSure", g.getString("isSure"), "assignTime",
					g.getString("assignTime"));
			for (String side : new String[] { "stu", "gui" })
				for (String f : new String[] { "HomeworkText", "HomeworkPic", "HomeworkVoice", "AttachmentUrl",
						"AttachmentName", "AttachmentType" }) {
					String v = g.getString(side + f);
					r.put(side + f, f.endsWith("Pic") || f.endsWith("Voice") || f.endsWith("Url") ? d.url(v) : v);
				}
			return r;
		});

		c.add("HomeworkGuideSure", p -> {
			JSONObject g = guide(d, d.me(p), p, "11115");
			g.put("isSure", "1");
			return reply();
		});

		// 发布通知: a school notice from the teacher
		c.add("PublishNotice", p -> {
			JSONObject me = d.me(p);
			if (!"2".equals(me.getString("userStatus")))
				throw new Fail("11007");
			d.list("notices").add(reply("noticeId", d.nextId("notices", "noticeId", "n"), "type", "school", "classId", "",
					"title", need(p, "title", "11073"), "digest", p.getOrDefault("digest", ""), "content",
					need(p, "content", "11073"), "publishTime", p.getOrDefault("publishTime", Data.now()), "publisherId",
					me.getString("userId"), "image", p.getOrDefault("image", ""), "readBy", new JSONObject()));
			return reply();
		});
	}

	/** The guidance a parent asks for: one of his children's. */
	static JSONObject guide(Data d, JSONObject me, Map<String, String> p, String code) {
		JSONObject g = d.find("homeworkGuides", "homeworkGuideId", p.get("homeworkGuideId"));
		if (g == null || me.getJSONArray("children") == null || !me.getJSONArray("children").contains(g.getString("stuId")))
			throw new Fail(code);
		return g;
	}

	static String minutes(long seconds) {
		return (seconds + 59) / 60 + "分钟";
	}
}
