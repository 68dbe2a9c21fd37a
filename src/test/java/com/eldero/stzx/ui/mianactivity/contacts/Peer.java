package com.eldero.stzx.ui.mianactivity.contacts;

import com.eldero.stzx.Host;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.DateUtlis;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The other side of a chat, as a second phone would be: a seed user logged in to Prosody with the XMPP
 * client stand-in (resource "peer"), sending and receiving the app's message bodies.
 */
public class Peer implements AutoCloseable {
	public static final String DOMAIN = "203.0.113.10";
	private final XMPPConnection conn;
	private final PacketCollector received;
	private final String userId;

	public Peer(String userId, String pass) throws XMPPException {
		this.userId = userId;
		conn = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN));
		conn.connect();
		conn.login(userId, pass, "peer");
		// messages with a body, but not the room invitations
		received = conn.createPacketCollector(p -> p instanceof Message && ((Message) p).getBody() != null
				&& p.getExtension("x", "http://jabber.org/protocol/muc#user") == null);
		conn.sendPacket(new Presence(Presence.Type.available));
	}

	/** The server closes every connection of this user (Prosody's console: c2s:close), as when it drops them. */
	public static void serverCloses(String jid) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("prosodyctl", "--config", "stubs/prosody/prosody.cfg.lua", "shell",
				"c2s:close('" + jid + "')").inheritIO();
		pb.environment().put("STZX_PROSODY_DIR", new File("stubs/prosody").getAbsolutePath());
		pb.environment().put("STZX_PROSODY_RUN", new File("stubs/prosody/target").getAbsolutePath());
		if (pb.start().waitFor() != 0) {
			throw new IllegalStateException("prosodyctl shell failed");
		}
	}

	/** Enters a group's room, as the app does when its chat opens. */
	public void join(String roomJid) throws XMPPException {
		DiscussionHistory history = new DiscussionHistory();
		history.setMaxChars(0);
		new MultiUserChat(conn, roomJid).join(userId, null, history, 5000);
	}

	/** The next message (chat or group) the peer gets while the device runs for up to ms, as the app's message body; null if none. */
	public Msg next(Host host, long ms) {
		Message[] got = new Message[1];
		host.runUntil(ms, () -> (got[0] = (Message) received.nextResult(1)) != null);
		return got[0] == null ? null : Msg.analyseMsgBody(got[0].getBody());
	}

	/** Sends a text to a user or (groupchat) to a room, with the body and id the app's client gives it. */
	public void say(String toJid, String text, boolean group) {
		long now = System.currentTimeMillis();
		Msg msg = new Msg(userId, text, DateUtlis.getMillon(now), toJid);
		msg.setxPacketId(userId + "_" + now);
		Message m = new Message();
		m.setTo(toJid);
		m.setType(group ? Message.Type.groupchat : Message.Type.chat);
		m.setPacketID(msg.getxPacketId());
		m.setBody(Msg.toJson(msg, toJid));
		conn.sendPacket(m);
	}

	/** Renames a group to its room's members, as the renamer's app does: the plain body "room:<new name>". */
	public void rename(String roomJid, String name) {
		Message m = new Message();
		m.setTo(roomJid);
		m.setType(Message.Type.groupchat);
		m.setPacketID(userId + "_" + System.currentTimeMillis());
		m.setBody("room:" + name);
		conn.sendPacket(m);
	}

	/**
	 * Sends a file (photo, file, record...) to a user as the app does offline: uploads it to the IM interface
	 * (newUpload, the part named by the path it is fetched from), then sends the chat message with that address.
	 */
	public String sendFile(String toJid, Msg.Type type, String content, String name, byte[] data) throws Exception {
		String path = "offlinefile/peer" + System.nanoTime() + "_" + name;
		String boundary = "----peer" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9092/IMServer/imInterface?method=newUpload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + path + "\"; filename=\"" + name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().readAllBytes();
		String url = "http://127.0.0.1:9092/IMServer/" + path;
		offer(toJid, type, content, url);
		return url;
	}

	/** Sends the chat message of a file (its type, content and the address it is fetched from). */
	public void offer(String toJid, Msg.Type type, String content, String url) {
		long now = System.currentTimeMillis();
		Msg msg = new Msg(userId, content, DateUtlis.getMillon(now), type,
				type == Msg.Type.photo ? Msg.Status.success : Msg.Status.load, null, url, toJid);
		msg.setxPacketId(userId + "_" + now);
		Message m = new Message();
		m.setTo(toJid);
		m.setType(Message.Type.chat);
		m.setPacketID(msg.getxPacketId());
		m.setBody(Msg.toJson(msg, toJid));
		conn.sendPacket(m);
	}

	@Override
	public void close() {
		conn.disconnect();
	}
}
