package school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The calls of the contacts' organisation branch: the structures (school, grades, classes, staff;
 * key structures: id, name, parent, members) the session user is a member of, and one structure's
 * sub-structures and members.
 */
public class Chat {

	static JSONObject structure(Data d, String id) {
		for (Object o : d.list("structures"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		throw new Fail("11051");
	}

	public static void install(Data d) {
		Calls c = Calls.AGENCY;

		// 我的群组: the structures the user is a member of
		c.add("GetStructureList", p -> {
			String me = d.me(p).getString("userId");
			JSONArray list = new JSONArray();
			for (Object o : d.list("structures")) {
				JSONObject s = (JSONObject) o;
				if (s.getJSONArray("members").contains(me))
					list.add(Account.reply("id", s.getString("id"), "name", s.getString("name")));
			}
			return Account.reply("structureList", list);
		});

		// a structure: its sub-structures and its members
		c.add("GetStructureMember", p -> {
			d.me(p);
			JSONObject s = structure(d, Account.need(p, "structId", "11051"));
			JSONArray subs = new JSONArray();
			for (Object o : d.list("structures")) {
				JSONObject sub = (JSONObject) o;
				if (s.getString("id").equals(sub.getString("parent")))
					subs.add(Account.reply("id", sub.getString("id"), "name", sub.getString("name")));
			}
			JSONArray members = new JSONArray();
			for (Object id : s.getJSONArray("members")) {
				JSONObject u = d.user((String) id);
				members.add(Account.reply("id", u.getString("userId"), "name", u.getString("realname"),
						"aliasname", u.getString("aliasname"), "avatar", d.url(u.getString("avatar"))));
			}
			return Account.reply("subStructList", subs, "memberList", members);
		});
	}
}
