package school;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The XMPP server's side of the school's data: its accounts (user id, XMPP password "pass") made
 * with prosodyctl, and the shared roster's groups file (one group per class with its students,
 * their parents and its teachers; one of the staff). Off unless -Dprosody.config is given.
 */
public class Xmpp {
	static final String CONFIG = System.getProperty("prosody.config");

	public static boolean on() {
		return CONFIG != null;
	}

	public static void setup(Data d) throws IOException {
		if (!on())
			return;
		StringBuilder b = new StringBuilder();
		Map<String, String> staff = new LinkedHashMap<>();
		for (Object o : d.list("classes")) {
			JSONObject c = (JSONObject) o;
			Map<String, String> members = new LinkedHashMap<>();
			for (Object s : c.getJSONArray("students")) {
				members.put((String) s, d.user((String) s).getString("realname"));
				for (Object u : d.list("users")) {
					JSONObject parent = (JSONObject) u;
					if (parent.getJSONArray("children") != null && parent.getJSONArray("children").contains(s))
						members.put(parent.getString("userId"), parent.getString("realname"));
				}
			}
			for (Object t : c.getJSONArray("teachers")) {
				members.put((String) t, d.user((String) t).getString("realname"));
				staff.put((String) t, d.user((String) t).getString("realname"));
			}
			group(b, c.getString("className"), members);
		}
		group(b, "教职工", staff);
		Path groups = Paths.get(System.getenv("STZX_PROSODY_RUN"), "groups.txt");
		Files.write(groups, b.toString().getBytes(StandardCharsets.UTF_8));
		for (Object u : d.list("users"))
			account((JSONObject) u);
		System.out.println("XMPP accounts and shared roster written for " + d.list("users").size() + " users");
	}

	static void group(StringBuilder b, String name, Map<String, String> members) {
		b.append('[').append(name).append("]\n");
		members.forEach((uid, realname) -> b.append(Flocks.jid(uid)).append('=').append(realname).append('\n'));
	}

	/** Registers (or re-registers) the user's XMPP account with his XMPP password. */
	public static void account(JSONObject user) throws IOException {
		if (!on())
			return;
		Process p = new ProcessBuilder("prosodyctl", "--config", CONFIG, "register", user.getString("userId"),
				Flocks.DOMAIN, user.getString("pass")).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (p.waitFor() != 0)
				throw new IOException("prosodyctl register " + user.getString("userId") + ": " + out);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}
