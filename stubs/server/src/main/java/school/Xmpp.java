package school;

import com.alibaba.fastjson.JSONObject;

/** The XMPP server's accounts: users made by the school server get their XMPP account too. */
public class Xmpp {
	public static void account(JSONObject user) {
	}
}
