package school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The groupchat.<domain> component (XEP-0114, connected to Prosody): answers the app's
 * "groupchat:*" IQs (createflock, getFlockList, getFlockInfo, updateFlockName, updateFlockOwner,
 * addClientMember) from the flock store, and makes each flock's MUC room. Reconnects when the
 * stream ends.
 */
public class Component implements Runnable {
	static final String NAME = "groupchat." + Flocks.DOMAIN;
	/** The connected component, or null; flock changes made over HTTP update rooms through it. */
	static volatile Component current;

	final Data d;
	final int port;
	final String secret;
	Writer out;
	int cfg;

	Component(Data d, int port, String secret) {
		this.d = d;
		this.port = port;
		this.secret = secret;
	}

	public static void start(Data d) {
		String port = System.getenv("STZX_COMPONENT_PORT");
		Thread t = new Thread(new Component(d, port == null ? 5347 : Integer.parseInt(port), System.getenv("STZX_SECRET")),
				"component");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		String last = "";
		while (true) {
			try {
				session();
			} catch (Exception e) {
				if (!String.valueOf(e).equals(last))
					System.out.println("component: " + e);
				last = String.valueOf(e);
			} finally {
				current = null;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void session() throws Exception {
		try (Socket s = new Socket("127.0.0.1", port)) {
			out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			send("<?xml version='1.0'?><stream:stream xmlns='jabber:component:accept'"
					+ " xmlns:stream='http://etherx.jabber.org/streams' to='" + NAME + "'>");
			XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(s.getInputStream(), "UTF-8");
			while (r.next() != XMLStreamConstants.START_ELEMENT)
				;
			String id = r.getAttributeValue(null, "id");
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest((id + secret).getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			send("<handshake>" + hex + "</handshake>");
			X x = next(r);
			if (x == null || !x.name.equals("handshake"))
				throw new IOException("handshake refused: " + x);
			synchronized (d) {
				current = this;
				for (Object f : d.list("flocks"))
					room((JSONObject) f);
			}
			System.out.println("component " + NAME + " connected on port " + port);
			while ((x = next(r)) != null) {
				if (x.name.equals("error"))
					throw new IOException("stream error: " + x);
				synchronized (d) {
					handle(x);
				}
			}
			throw new IOException("stream closed");
		}
	}

	synchronized void send(String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	/** An element of the stream: name, namespace, attributes, children, text. */
	static class X {
		final String name, ns;
		final Map<String, String> attrs = new LinkedHashMap<>();
		final List<X> kids = new ArrayList<>();
		final StringBuilder text = new StringBuilder();

		X(String name, String ns) {
			this.name = name;
			this.ns = ns == null ? "" : ns;
		}

		X child(String name) {
			for (X k : kids)
				if (k.name.equals(name))
					return k;
			return null;
		}

		String text(String child) {
			X k = child(child);
			return k == null ? null : k.text.toString().trim();
		}

		@Override
		public String toString() {
			return "<" + name + " xmlns='" + ns + "' " + attrs + ">" + kids + text;
		}
	}

	/** The next top-level element, or null at the end of the stream. */
	static X next(XMLStreamReader r) throws XMLStreamException {
		while (r.hasNext()) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT)
				return read(r);
			if (ev == XMLStreamConstants.END_ELEMENT)
				return null;
		}
		return null;
	}

	static X read(XMLStreamReader r) throws XMLStreamException {
		X x = new X(r.getLocalName(), r.getNamespaceURI());
		for (int i = 0; i < r.getAttributeCount(); i++)
			x.attrs.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
		while (true) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT)
				x.kids.add(read(r));
			else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA)
				x.text.append(r.getText());
			else if (ev == XMLStreamConstants.END_ELEMENT)
				return x;
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	static String members(JSONObject f) {
		StringBuilder b = new StringBuilder("<members>");
		for (String jid : Flocks.jids(f))
			b.append("<item jid=\"").append(esc(jid)).append("\"/>");
		return b.append("</members>").toString();
	}

	static String head(JSONObject f) {
		return "<fId>" + f.getIntValue("fId") + "</fId><description>" + esc(f.getString("description"))
				+ "</description><owner>" + esc(Flocks.jid(f.getString("owner"))) + "</owner>";
	}

	/** Answers one groupchat:* IQ; other stanzas (MUC presences, results) are dropped. */
	void handle(X iq) throws IOException {
		String type = iq.attrs.get("type");
		if (!iq.name.equals("iq") || !("set".equals(type) || "get".equals(type)))
			return;
		X g = iq.kids.isEmpty() ? new X("", "") : iq.kids.get(0);
		X in = g.child("flock") == null ? new X("flock", "") : g.child("flock");
		String from = iq.attrs.get("from"), uid = Flocks.uid(from);
		String body;
		try {
			JSONObject f = g.ns.equals("groupchat:createflock") || g.ns.equals("groupchat:getFlockList") ? null
					: Flocks.get(d, in.text("fId"));
			if (f == null && !g.ns.equals("groupchat:createflock") && !g.ns.equals("groupchat:getFlockList"))
				throw new Fail(g.ns.startsWith("groupchat:") ? "item-not-found" : "feature-not-implemented");
			switch (g.ns) {
			case "groupchat:createflock": {
				List<String> ids = new ArrayList<>();
				X m = in.child("members");
				for (X item : m == null ? new ArrayList<X>() : m.kids)
					ids.add(Flocks.uid(item.attrs.get("jid")));
				String owner = Data.empty(in.text("owner")) ? uid : Flocks.uid(in.text("owner"));
				f = Flocks.create(d, null, in.text("description"), owner, ids);
				if (!f.getJSONArray("members").contains(uid))
					f.getJSONArray("members").add(uid);
				room(f);
				body = "<flock>" + head(f) + members(f) + "</flock>";
				break;
			}
			case "groupchat:getFlockList": {
				StringBuilder b = new StringBuilder("<flocks>");
				for (JSONObject one : Flocks.of(d, uid))
					b.append("<flock>").append(head(one)).append("</flock>");
				body = b.append("</flocks>").toString();
				break;
			}
			case "groupchat:getFlockInfo":
				body = "<flock>" + head(f) + members(f) + "</flock>";
				break;
			case "groupchat:updateFlockName":
				if (!f.getJSONArray("members").contains(uid))
					throw new Fail("forbidden");
				f.put("description", in.text("description"));
				f.put("aliasName", in.text("description"));
				room(f);
				body = "<flock><fId>" + f.getIntValue("fId") + "</fId><description>" + esc(f.getString("description"))
						+ "</description></flock>";
				break;
			case "groupchat:updateFlockOwner": {
				String owner = Flocks.uid(in.text("owner"));
				if (!uid.equals(f.getString("owner")) || !f.getJSONArray("members").contains(owner))
					throw new Fail("forbidden");
				f.put("owner", owner);
				body = "<flock><fId>" + f.getIntValue("fId") + "</fId><owner>" + esc(Flocks.jid(owner)) + "</owner></flock>";
				break;
			}
			case "groupchat:addClientMember": {
				JSONArray members = f.getJSONArray("members");
				if (!members.contains(uid))
					throw new Fail("forbidden");
				X m = in.child("members");
				for (X item : m == null ? new ArrayList<X>() : m.kids) {
					String add = Flocks.uid(item.attrs.get("jid"));
					if (!members.contains(add))
						members.add(add);
				}
				room(f);
				body = "<flock><fId>" + f.getIntValue("fId") + "</fId>" + members(f) + "</flock>";
				break;
			}
			default:
				throw new Fail("feature-not-implemented");
			}
		} catch (Fail e) {
			System.out.println(Data.now() + " component " + g.ns + " from " + from + " -> " + e.code);
			send("<iq type=\"error\" id=\"" + esc(iq.attrs.get("id")) + "\" from=\"" + NAME + "\" to=\"" + esc(from)
					+ "\"><groupchat xmlns=\"" + esc(g.ns) + "\"/><error type=\"cancel\"><" + e.code
					+ " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
			return;
		}
		System.out.println(Data.now() + " component " + g.ns + " from " + from + " -> result");
		send("<iq type=\"result\" id=\"" + esc(iq.attrs.get("id")) + "\" from=\"" + NAME + "\" to=\"" + esc(from)
				+ "\"><groupchat xmlns=\"" + esc(g.ns) + "\">" + body + "</groupchat></iq>");
	}

	/**
	 * Makes the flock's persistent MUC room (or updates it) with its name and the description the
	 * app reads ("name/jid,jid,..."): the component joins, configures the room as its owner and leaves.
	 */
	void room(JSONObject f) throws IOException {
		String room = Flocks.room(f), me = room + "/groupchat";
		send("<presence from=\"" + NAME + "\" to=\"" + esc(me) + "\"><x xmlns=\"http://jabber.org/protocol/muc\"/></presence>");
		send("<iq type=\"set\" id=\"cfg-" + (++cfg) + "\" from=\"" + NAME + "\" to=\"" + esc(room) + "\">"
				+ "<query xmlns=\"http://jabber.org/protocol/muc#owner\"><x xmlns=\"jabber:x:data\" type=\"submit\">"
				+ field("FORM_TYPE", "http://jabber.org/protocol/muc#roomconfig")
				+ field("muc#roomconfig_roomname", f.getString("description"))
				+ field("muc#roomconfig_roomdesc", f.getString("description") + "/" + String.join(",", Flocks.jids(f)))
				+ field("muc#roomconfig_persistentroom", "1") + "</x></query></iq>");
		send("<presence type=\"unavailable\" from=\"" + NAME + "\" to=\"" + esc(me) + "\"/>");
	}

	static String field(String var, String value) {
		return "<field var=\"" + esc(var) + "\"><value>" + esc(value) + "</value></field>";
	}

	/** Brings the flock's room up to date when the component is connected (flocks changed over HTTP). */
	static void changed(JSONObject f) throws IOException {
		Component c = current;
		if (c != null)
			c.room(f);
	}
}
