package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the school's server, on 127.0.0.1: the business API on 8090 (/agency/<Name>,
 * /question/<name>, /files/...) and the IM interface on 9092 (/IMServer/imInterface?method=...
 * and GET of uploaded files), and with -Dprosody.config the XMPP accounts, the shared roster and
 * the groupchat component (see Xmpp, Component). Argument: the folder of data.json (default ".");
 * state is kept in its target/work, emptied at each start. -Dagency.port and -Dim.port (0: none)
 * move the two servers, so that a second instance can run beside the first.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		Path dir = Paths.get(args.length > 0 ? args[0] : ".");
		Path work = dir.resolve("target/work");
		if (Files.exists(work))
			try (Stream<Path> s = Files.walk(work)) {
				s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		int agencyPort = Integer.getInteger("agency.port", 8090);
		int imPort = Integer.getInteger("im.port", 9092);
		Data d = new Data(dir.resolve("data.json"), work, "http://127.0.0.1:" + agencyPort);
		Account.install(d);
		Study.install(d);
		Centre.install(d);
		Notices.install(d);
		Im.install(d);
		Chat.install(d);
		if (Xmpp.on()) {
			Xmpp.setup(d);
			Component.start(d);
		}

		start(agencyPort, ex -> {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.startsWith("/files/")) {
				Path f;
				synchronized (d) {
					f = d.file(path);
				}
				Web.file(ex, f);
				return;
			}
			Map<String, Web.Part> parts = new HashMap<>();
			Map<String, String> p = Web.form(ex, parts);
			String name = path.startsWith("/agency/") ? path.substring(8) : path.substring(1);
			Calls.AGENCY.serve(ex, name, p, parts, d);
		});
		if (imPort > 0) start(imPort, ex -> {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.equals("/IMServer/imInterface")) {
				Map<String, Web.Part> parts = new HashMap<>();
				Map<String, String> p = Web.form(ex, parts);
				Calls.IM.serve(ex, p.getOrDefault("method", ""), p, parts, d);
				return;
			}
			String name = path.replaceFirst("^/(IMServer/)?", "");
			Path f = Im.upload(d, name);
			Web.file(ex, name.contains("..") || !Files.isRegularFile(f) ? null : f);
		});
		System.out.println("school server up: agency http://127.0.0.1:" + agencyPort + "/agency/, IM port " + imPort);
	}

	interface Handler {
		void handle(HttpExchange ex) throws IOException;
	}

	static void start(int port, Handler h) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", ex -> {
			try {
				h.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ex.close();
			}
		});
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
	}
}
