package school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The flocks (group chats) of data.json, shared by the IM interface's calls and the groupchat
 * component: fId, flockName (the node of its MUC room; the fId for flocks the server makes),
 * description (the shown name), aliasName, owner and members (user ids).
 */
public class Flocks {
	public static final String DOMAIN = System.getProperty("xmpp.domain", "203.0.113.10");

	/** The user id of a JID or account name: "1001", "1001@host", "1001@host/Smack" all give "1001". */
	public static String uid(String jid) {
		String s = jid == null ? "" : jid.trim();
		int i = s.indexOf('@');
		if (i < 0)
			i = s.indexOf('/');
		return i < 0 ? s : s.substring(0, i);
	}

	public static String jid(String uid) {
		return uid + "@" + DOMAIN;
	}

	/** User ids out of a list of JIDs as the app writes them ("a@h,b@h", maybe in brackets). */
	public static List<String> uids(String list) {
		List<String> r = new ArrayList<>();
		for (String s : (list == null ? "" : list).split("[,;\\s\\[\\]]+"))
			if (!uid(s).isEmpty() && !r.contains(uid(s)))
				r.add(uid(s));
		return r;
	}

	public static JSONObject get(Data d, String fId) {
		return d.find("flocks", "fId", fId == null ? null : fId.trim());
	}

	public static JSONObject byName(Data d, String name) {
		return d.find("flocks", "flockName", name);
	}

	/** The flocks the user is a member of. */
	public static List<JSONObject> of(Data d, String uid) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : d.list("flocks"))
			if (((JSONObject) o).getJSONArray("members").contains(uid))
				r.add((JSONObject) o);
		return r;
	}

	/** A new flock; its room is flockName, or the new fId when flockName is empty. */
	public static JSONObject create(Data d, String flockName, String description, String owner, Collection<String> members) {
		int fId = Integer.parseInt(d.nextId("flocks", "fId", ""));
		JSONObject f = new JSONObject();
		f.put("fId", fId);
		f.put("flockName", Data.empty(flockName) ? String.valueOf(fId) : flockName);
		f.put("description", description == null ? "" : description);
		f.put("aliasName", description == null ? "" : description);
		f.put("owner", owner);
		JSONArray m = new JSONArray();
		m.add(owner);
		for (String u : members)
			if (!m.contains(u))
				m.add(u);
		f.put("members", m);
		d.list("flocks").add(f);
		return f;
	}

	public static List<String> jids(JSONObject f) {
		List<String> r = new ArrayList<>();
		for (Object u : f.getJSONArray("members"))
			r.add(jid((String) u));
		return r;
	}

	public static String room(JSONObject f) {
		return f.getString("flockName") + "@conference." + DOMAIN;
	}

	/** The flock's shape in the IM interface's replies. */
	public static JSONObject json(JSONObject f, boolean numericId) {
		JSONObject o = new JSONObject();
		o.put("id", numericId ? (Object) f.getIntValue("fId") : f.getString("fId"));
		o.put("flockName", f.getString("flockName"));
		o.put("description", f.getString("description"));
		o.put("aliasName", f.getString("aliasName"));
		o.put("members", jids(f));
		return o;
	}
}
