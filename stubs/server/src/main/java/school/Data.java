package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The school's data: data.json held in memory and changed by the calls, the sessions by token, and
 * the files the replies point at (placeholders made on first request, uploads, avatars).
 */
public class Data {
	public final JSONObject root;
	/** Base of the business server, e.g. http://127.0.0.1:8090; replies turn "/files/..." paths into URLs with it. */
	public final String base;
	/** Where placeholders and uploaded files are kept. */
	public final Path work;
	/** token -> {userId, deviceId} */
	final Map<String, JSONObject> sessions = new HashMap<>();
	/** userId -> device of the latest login */
	final Map<String, String> devices = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public Data(Path json, Path work, String base) throws IOException {
		root = JSON.parseObject(Files.readString(json), JSONObject.class);
		this.work = work;
		this.base = base;
		Files.createDirectories(work);
	}

	public JSONArray list(String key) {
		JSONArray a = root.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			root.put(key, a);
		}
		return a;
	}

	/** The item of list key whose field idField equals id, or null. */
	public JSONObject find(String key, String idField, Object id) {
		for (Object o : list(key)) {
			JSONObject j = (JSONObject) o;
			if (id != null && id.toString().equals(j.getString(idField)))
				return j;
		}
		return null;
	}

	public JSONObject user(String userId) {
		return find("users", "userId", userId);
	}

	/** A user by what he types at login: account name, e-mail, mobile or id. */
	public JSONObject account(String name) {
		for (Object o : list("users")) {
			JSONObject u = (JSONObject) o;
			if (name.equals(u.getString("userName")) || name.equalsIgnoreCase(u.getString("email"))
					|| name.equals(u.getString("mobile")) || name.equals(u.getString("userId")))
				return u;
		}
		return null;
	}

	/** The user of the request's token; 10002 (log in again) when the token is unknown. */
	public JSONObject me(Map<String, String> p) {
		JSONObject s = sessions.get(p.getOrDefault("token", ""));
		if (s == null)
			throw new Fail("10002");
		return user(s.getString("userId"));
	}

	public String newToken(String userId, String deviceId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		JSONObject s = new JSONObject();
		s.put("userId", userId);
		s.put("deviceId", deviceId);
		sessions.put(token, s);
		devices.put(userId, deviceId);
		return token;
	}

	public String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(random.nextInt(10));
		return b.toString();
	}

	/** The next free number of an id field whose values are numbers (or a letter prefix and a number). */
	public String nextId(String key, String idField, String prefix) {
		long max = 0;
		for (Object o : list(key)) {
			String id = ((JSONObject) o).getString(idField).replaceAll("\\D", "");
			if (!id.isEmpty())
				max = Math.max(max, Long.parseLong(id));
		}
		return prefix + (max + 1);
	}

	/**
	 * One page of items, pages counted from 1: {key: [the page's items], lastPage: "1" when more
	 * pages follow, "0" on the last}. Requests send currentPage (exams: p) and count.
	 */
	public static JSONObject page(List<?> items, String page, String count, String key) {
		int n = Math.max(1, number(count, 10));
		int from = Math.min(items.size(), (Math.max(1, number(page, 1)) - 1) * n);
		int to = Math.min(items.size(), from + n);
		JSONObject o = new JSONObject();
		o.put(key, new JSONArray(new ArrayList<Object>(items.subList(from, to))));
		o.put("lastPage", to < items.size() ? "1" : "0");
		return o;
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The URL of a "/files/..." path of the data; empty stays empty, full URLs stay as they are. */
	public String url(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http"))
			return path == null ? "" : path;
		return base + path;
	}

	public static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * The file at a "/files/..." path: kept files as they are; a file the data points at (or the
	 * .pdf copy of a document it points at) is made as a small placeholder on first request.
	 */
	public Path file(String path) throws IOException {
		if (path.contains(".."))
			return null;
		Path f = work.resolve(path.substring(1));
		if (Files.isRegularFile(f))
			return f;
		String text = JSON.toJSONString(root, SerializerFeature.DisableCircularReferenceDetect);
		String stem = path.endsWith(".pdf") ? path.substring(0, path.length() - 3) : null;
		if (!text.contains("\"" + path + "\"") && !text.contains(path + "\\\"") && (stem == null || !text.contains(stem)))
			return null;
		Files.createDirectories(f.getParent());
		Files.write(f, placeholder(f.getFileName().toString()));
		return f;
	}

	/** Placeholder bytes by the name's extension: a plain image, a one-page PDF, a zip for an APK, text for the rest. */
	static byte[] placeholder(String name) throws IOException {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (ext) {
		case "png": case "jpg": case "jpeg": case "gif": {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color c = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
			for (int y = 0; y < 64; y++)
				for (int x = 0; x < 64; x++)
					img.setRGB(x, y, c.getRGB());
			ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, out);
			return out.toByteArray();
		}
		case "pdf":
			return pdf(name);
		case "apk": case "zip":
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				z.putNextEntry(new ZipEntry("README.txt"));
				z.write(("placeholder package " + name + "\n").getBytes(StandardCharsets.UTF_8));
			}
			return out.toByteArray();
		default:
			return ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
		}
	}

	/** A minimal one-page PDF that shows the file's name. */
	static byte[] pdf(String name) {
		String text = name.replaceAll("[^A-Za-z0-9._-]", "_");
		String stream = "BT /F1 12 Tf 20 100 Td (" + text + ") Tj ET";
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] at = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			at[i] = b.length();
			b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int a : at)
			b.append(String.format("%010d 00000 n \n", a));
		b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
