package school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The IM interface's calls (/IMServer/imInterface?method=...): server time, file upload, the
 * flocks (the same store as the groupchat component's) and pushes.
 */
public class Im {
	/** Base of uploaded files' URLs: a file stored as NAME is served by GET at base + "/IMServer/" + NAME. */
	static String base = "http://127.0.0.1:9092";

	public static void install(Data d) {
		Calls c = Calls.IM;

		c.add("getTime", p -> Account.reply("time", Data.now()));

		// 上传: each file part is kept under its file name (a relative path; else the part's name)
		c.add("newUpload", p -> {
			JSONObject r = null;
			for (Web.Part part : c.files.values()) {
				// the part is named by the path the client will fetch it from (FormFile.generateWebPath)
				String name = (Data.empty(part.name) ? part.fileName : part.name).replaceAll("^/+", "");
				if (name.isEmpty() || name.contains(".."))
					throw new Fail("10010");
				Path f = upload(d, name);
				Files.createDirectories(f.getParent());
				Files.write(f, part.data);
				r = Account.reply("path", base + "/IMServer/" + name, "fileName", name, "size", part.data.length);
			}
			if (r == null)
				throw new Fail("10010");
			return r;
		});

		// 群: the caller's flocks; a flock by id or by name; make one; leave one; rename one
		c.add("getFlockList", p -> {
			String uid = Flocks.uid(Account.need(p, "userName", "11005"));
			JSONArray list = new JSONArray();
			for (JSONObject f : Flocks.of(d, uid))
				list.add(Flocks.json(f, false));
			return Account.reply("flocks", list);
		});

		c.add("getFlockInfo", p -> Account.reply("flocks", Flocks.json(flock(Flocks.get(d, p.get("fId"))), true)));

		c.add("getFlockInfoByName", p -> Account.reply("flocks", Flocks.json(flock(Flocks.byName(d, p.get("flockName"))), true)));

		c.add("addFlock", p -> {
			List<String> uids = Flocks.uids(p.get("userNames"));
			if (uids.isEmpty())
				throw new Fail("11005");
			if (Flocks.byName(d, p.get("flockName")) != null)
				throw new Fail("10010");
			JSONObject f = Flocks.create(d, p.get("flockName"), p.get("description"), uids.get(0), uids);
			return Account.reply("fId", f.getIntValue("fId"));
		});

		c.add("delClientMember", p -> {
			JSONObject f = flock(Flocks.get(d, p.get("fId")));
			JSONArray members = f.getJSONArray("members");
			for (String uid : Flocks.uids(p.get("userNames")))
				if (!members.remove(uid))
					throw new Fail("11005");
			if (members.isEmpty())
				d.list("flocks").remove(f);
			else {
				if (!members.contains(f.getString("owner")))
					f.put("owner", members.get(0));
				Component.changed(f);
			}
			return Account.reply();
		});

		c.add("updateFlockName", p -> {
			JSONObject f = flock(Flocks.get(d, p.get("fId")));
			String name = p.get("aliasName");
			if (Data.empty(name) || !f.getJSONArray("members").contains(Flocks.uid(p.get("userName"))))
				throw new Fail("10006");
			f.put("aliasName", name);
			f.put("description", name);
			Component.changed(f);
			return Account.reply();
		});

		// 推送: kept as the push service's outbox (the push cloud itself is not here); its code is "200"
		c.add("pushMeg", p -> {
			List<String> users = Flocks.uids(p.get("users"));
			if (users.isEmpty() || Data.empty(p.get("mag")))
				throw new Fail("11005");
			JSONObject push = Account.reply("users", users, "msg", p.get("mag"), "type", p.get("type"),
					"appInfo", p.get("appInfo"), "time", Data.now());
			d.list("pushes").add(push);
			System.out.println("push to " + users + ": " + p.get("mag"));
			return Account.reply("resCode", "200");
		});
	}

	static JSONObject flock(JSONObject f) {
		if (f == null)
			throw new Fail("10010");
		return f;
	}

	/** Where an uploaded file of that name is kept. */
	static Path upload(Data d, String name) {
		return d.work.resolve("upload").resolve(name);
	}
}
