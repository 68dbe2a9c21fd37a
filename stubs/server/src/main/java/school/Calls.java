package school;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The calls of one HTTP interface by name. A call gets the request's fields and gives a JSONObject
 * (resCode "10000" is added when it sets none) or a String (an HTML page); a Fail gives {resCode}.
 */
public class Calls {
	public interface Call {
		Object run(Map<String, String> p) throws Exception;
	}

	/** The business API: /agency/<Name> and /question/<name> (key "question/<name>"). */
	public static final Calls AGENCY = new Calls();
	/** The IM interface: /IMServer/imInterface?method=<name>. */
	public static final Calls IM = new Calls();

	final Map<String, Call> map = new HashMap<>();
	/** File parts of the request being served (multipart bodies). */
	public final Map<String, Web.Part> files = new HashMap<>();

	public void add(String name, Call c) {
		map.put(name, c);
	}

	/** Runs the named call on the request's fields under the data's lock and writes its reply; 404 for an unknown name. */
	public void serve(HttpExchange ex, String name, Map<String, String> p, Map<String, Web.Part> parts, Data d)
			throws IOException {
		if (!map.containsKey(name)) {
			System.out.println(Data.now() + " " + ex.getRequestURI() + " -> 404");
			Web.send(ex, 404, "text/plain", ("no call " + name + "\n").getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object r;
		synchronized (d) {
			files.clear();
			files.putAll(parts);
			try {
				r = map.get(name).run(p);
			} catch (Fail f) {
				r = new JSONObject();
				((JSONObject) r).put("resCode", f.code);
			} catch (Exception e) {
				e.printStackTrace();
				Web.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		StringBuilder log = new StringBuilder(Data.now()).append(' ').append(ex.getRequestMethod()).append(' ')
				.append(ex.getRequestURI().getPath()).append(' ').append(name);
		p.forEach((k, v) -> log.append(' ').append(k).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..." : v));
		if (r instanceof String) {
			System.out.println(log.append(" -> html"));
			Web.send(ex, 200, "text/html;charset=UTF-8", ((String) r).getBytes(StandardCharsets.UTF_8));
		} else {
			JSONObject o = (JSONObject) r;
			if (!o.containsKey("resCode"))
				o.put("resCode", "10000");
			System.out.println(log.append(" -> ").append(o.getString("resCode")));
			Web.json(ex, o);
		}
	}
}
