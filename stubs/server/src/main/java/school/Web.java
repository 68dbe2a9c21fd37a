/*
 * Reads each request's fields into one map, query first and then the body, so a body field
 * replaces a query field of the same name. A multipart body is cut at its boundary bytes: text
 * parts become fields, and parts with a filename go to the files map, or are dropped when that map
 * is null. Replies go out as JSON or as a file, whose type comes from its extension and which
 * honours a single byte range.
 */
package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Request and reply plumbing: form fields (query, url-encoded or multipart body), JSON, HTML and file replies. */
public class Web {

	/** One file part of a multipart body. */
	public static class Part {
		public final String name, fileName;
		public final byte[] data;

		Part(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** The fields of the query and the body; file parts go to files when it is given. */
	public static Map<String, String> form(HttpExchange ex, Map<String, Part> files) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		urlencoded(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type != null && type.startsWith("multipart/") && m.find())
			multipart(body, m.group(1), p, files);
		else
			urlencoded(new String(body, StandardCharsets.UTF_8), p);
		return p;
	}

	static void urlencoded(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Splits the body at "--boundary"; each part's headers end at the first blank line. */
	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> files) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0)
				next = body.length;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
			Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
			String name = n.find() ? n.group(1) : "";
			if (f.find()) {
				if (files != null)
					files.put(name, new Part(name, f.group(1), data));
			} else {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next < body.length ? next + 2 : -1;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	public static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void file(HttpExchange ex, Path f) throws IOException {
		if (f == null) {
			send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = f.getFileName().toString().toLowerCase();
		String ext = n.substring(n.lastIndexOf('.') + 1);
		String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
				"pdf", "application/pdf", "apk", "application/vnd.android.package-archive", "mp4", "video/mp4",
				"html", "text/html;charset=UTF-8", "amr", "audio/amr", "txt", "text/plain;charset=UTF-8")
				.getOrDefault(ext, "application/octet-stream");
		byte[] all = Files.readAllBytes(f);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		// one byte range ("bytes=a-b", "bytes=a-", "bytes=-n") is answered with 206 and that range, as a file server does
		Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
		if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
			long first = m.group(1).isEmpty() ? Math.max(0, all.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
			long last = m.group(1).isEmpty() || m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
			if (first >= all.length || first > last) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + all.length);
			send(ex, 206, type, Arrays.copyOfRange(all, (int) first, (int) last + 1));
			return;
		}
		send(ex, 200, type, all);
	}
}
