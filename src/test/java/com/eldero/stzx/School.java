package com.eldero.stzx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The school server's side of the password tests: the code it "sent" to a user, and a direct call to put a password back. */
public class School {

	/** The last verify code the server sent to this account, read from its log as a user reads an SMS. */
	public static String lastCode(String account) throws Exception {
		Pattern p = Pattern.compile("verify code (\\d+) sent to " + Pattern.quote(account) + " ");
		String code = null;
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
		for (String line : lines) {
			Matcher m = p.matcher(line);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	/** Calls the server itself (not through the app): log in with current, then /SubmitPassword to wanted. */
	public static void setPassword(String userName, String current, String wanted) throws Exception {
		JSONObject login = post("/Login", "userName", userName, "password", current, "deviceId", "school-test");
		if (!"10000".equals(login.getString("resCode"))) {
			throw new IllegalStateException("login " + userName + ": " + login);
		}
		JSONObject r = post("/SubmitPassword", "token", login.getString("token"), "userId", login.getString("userId"),
				"oldPassword", current, "newPassword", wanted);
		post("/LogOut", "token", login.getString("token"), "userId", login.getString("userId"));
		if (!"10000".equals(r.getString("resCode"))) {
			throw new IllegalStateException("password of " + userName + ": " + r);
		}
	}

	/** A form POST to the app's business server; its JSON reply. */
	public static JSONObject post(String call, String... kv) throws Exception {
		MyApp.getInstance().setAdd("serverAddressInternal");
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(MyApp.getInstance().getmServerAddress() + call).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(buf);
		}
		return JSON.parseObject(buf.toString("UTF-8"));
	}
}
