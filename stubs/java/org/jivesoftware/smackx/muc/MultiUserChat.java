// Stand-in for the patched aSmack's org.jivesoftware.smackx.muc.MultiUserChat that the chat code is written
// against (XEP-0045 rooms on conference.<domain>, own code): create, configuration form, invite, join (also
// the fork's 5-argument form), leave, destroy, isJoined and getRoomInfo. The fork's fifth join argument is
// taken as "wait for the room's answer": the app passes true only for the last room of a batch it joins, so
// the batch waits once; a join that is not waited for counts as joined when the room's answer comes.
package org.jivesoftware.smackx.muc;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlUtil;
import org.jivesoftware.smackx.Form;
import org.xmlpull.v1.XmlPullParser;

public class MultiUserChat {
	private static final String MUC = "http://jabber.org/protocol/muc";
	private static final String MUC_USER = "http://jabber.org/protocol/muc#user";
	private static final String MUC_OWNER = "http://jabber.org/protocol/muc#owner";

	private final XMPPConnection connection;
	private final String room;
	private volatile String nickname;
	private volatile boolean joined;

	public MultiUserChat(XMPPConnection connection, String room) {
		this.connection = connection;
		this.room = room.toLowerCase();
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				Presence presence = (Presence) packet;
				if (nickname != null && nickname.equals(StringUtils.parseResource(presence.getFrom()))) {
					if (presence.getType() == Presence.Type.available) {
						joined = true;
					} else if (presence.getType() == Presence.Type.unavailable) {
						joined = false;
					}
				}
			}
		}, new PacketFilter() {
			public boolean accept(Packet packet) {
				return packet instanceof Presence && packet.getFrom() != null
						&& room().equalsIgnoreCase(StringUtils.parseBareAddress(packet.getFrom()));
			}
		});
		connection.addConnectionListener(new ConnectionListener() {
			public void connectionClosed() {
				joined = false;
			}

			public void connectionClosedOnError(Exception e) {
				joined = false;
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionSuccessful() {
			}

			public void reconnectionFailed(Exception e) {
			}
		});
	}

	private String room() {
		return room;
	}

	/** An extension with fixed XML. */
	private static PacketExtension extension(final String element, final String namespace, final String xml) {
		return new PacketExtension() {
			public String getElementName() {
				return element;
			}

			public String getNamespace() {
				return namespace;
			}

			public String toXML() {
				return xml;
			}
		};
	}

	/** Sends the presence that enters the room and waits for the room's answer (null when not waiting). */
	private Presence enter(String nickname, String password, DiscussionHistory history, long timeout, boolean wait)
			throws XMPPException {
		if (nickname == null || nickname.length() == 0) {
			throw new IllegalArgumentException("Nickname must not be null or blank.");
		}
		final String occupant = room + "/" + nickname;
		Presence presence = new Presence(Presence.Type.available);
		presence.setTo(occupant);
		StringBuilder x = new StringBuilder("<x xmlns=\"").append(MUC).append("\">");
		if (password != null) {
			x.append("<password>").append(StringUtils.escapeForXML(password)).append("</password>");
		}
		if (history != null) {
			x.append(history.toXML());
		}
		x.append("</x>");
		presence.addExtension(extension("x", MUC, x.toString()));
		this.nickname = nickname;
		if (!wait) {
			connection.sendPacket(presence);
			return null;
		}
		PacketCollector collector = connection.createPacketCollector(new PacketFilter() {
			public boolean accept(Packet packet) {
				return packet instanceof Presence && occupant.equalsIgnoreCase(packet.getFrom());
			}
		});
		try {
			connection.sendPacket(presence);
			Presence answer = (Presence) collector.nextResult(timeout);
			if (answer == null) {
				throw new XMPPException("No response from server.");
			}
			if (answer.getError() != null) {
				throw new XMPPException(answer.getError());
			}
			joined = true;
			return answer;
		} finally {
			collector.cancel();
		}
	}

	/** Creates the room with this nickname as owner; fails if the room already existed. */
	public void create(String nickname) throws XMPPException {
		if (joined) {
			throw new IllegalStateException("Creation failed - User already joined the room.");
		}
		Presence answer = enter(nickname, null, null, SmackConfiguration.getPacketReplyTimeout(), true);
		if (!hasStatus(answer, "201")) {
			leave();
			throw new XMPPException("Creation failed - Missing acknowledge of room creation.");
		}
	}

	private static boolean hasStatus(Presence presence, String code) {
		PacketExtension x = presence.getExtension("x", MUC_USER);
		if (x == null) {
			return false;
		}
		try {
			XmlPullParser parser = XmlUtil.parserAt(x.toXML());
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "status".equals(parser.getName())
						&& code.equals(parser.getAttributeValue(null, "code"))) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Joins the room, waiting up to timeout ms for its answer. */
	public void join(String nickname, String password, DiscussionHistory history, long timeout)
			throws XMPPException {
		if (joined) {
			leave();
		}
		enter(nickname, password, history, timeout, true);
	}

	/** The fork's join: as the 4-argument one, but waits for the room's answer only when wait is true. */
	public void join(String nickname, String password, DiscussionHistory history, long timeout, boolean wait)
			throws XMPPException {
		if (joined) {
			leave();
		}
		enter(nickname, password, history, timeout, wait);
	}

	public boolean isJoined() {
		return joined;
	}

	/** Leaves the room (nothing when not in it). */
	public void leave() {
		if (!joined) {
			return;
		}
		Presence presence = new Presence(Presence.Type.unavailable);
		presence.setTo(room + "/" + nickname);
		connection.sendPacket(presence);
		joined = false;
	}

	private IQ ownerRequest(IQ.Type type, String content) throws XMPPException {
		final String child = "<query xmlns=\"" + MUC_OWNER + "\"" + (content == null ? "/>" : ">" + content + "</query>");
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return child;
			}
		};
		iq.setTo(room);
		iq.setType(type);
		return exchange(connection, iq);
	}

	private static IQ exchange(XMPPConnection connection, IQ iq) throws XMPPException {
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		try {
			connection.sendPacket(iq);
			IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			if (answer == null) {
				throw new XMPPException("No response from server.");
			}
			if (answer.getType() == IQ.Type.ERROR) {
				throw new XMPPException(answer.getError());
			}
			return answer;
		} finally {
			collector.cancel();
		}
	}

	/** The room's configuration form (owner only). */
	public Form getConfigurationForm() throws XMPPException {
		Form form = Form.getFormFrom(ownerRequest(IQ.Type.GET, null));
		if (form == null) {
			throw new XMPPException("The room sent no configuration form.");
		}
		return form;
	}

	/** Sends the filled answer form to configure the room (owner only). */
	public void sendConfigurationForm(Form form) throws XMPPException {
		ownerRequest(IQ.Type.SET, form.toXML());
	}

	/** Invites the user (a JID) to the room, through the room. */
	public void invite(String user, String reason) {
		Message message = new Message();
		message.setTo(room);
		StringBuilder x = new StringBuilder("<x xmlns=\"").append(MUC_USER).append("\"><invite to=\"")
				.append(StringUtils.escapeForXML(user)).append("\">");
		if (reason != null) {
			x.append("<reason>").append(StringUtils.escapeForXML(reason)).append("</reason>");
		}
		x.append("</invite></x>");
		message.addExtension(extension("x", MUC_USER, x.toString()));
		connection.sendPacket(message);
	}

	/** Destroys the room (owner only), naming an alternate room when alternateJID is not empty. */
	public void destroy(String reason, String alternateJID) throws XMPPException {
		StringBuilder d = new StringBuilder("<destroy");
		if (alternateJID != null && alternateJID.length() > 0) {
			d.append(" jid=\"").append(StringUtils.escapeForXML(alternateJID)).append('"');
		}
		d.append('>');
		if (reason != null && reason.length() > 0) {
			d.append("<reason>").append(StringUtils.escapeForXML(reason)).append("</reason>");
		}
		d.append("</destroy>");
		ownerRequest(IQ.Type.SET, d.toString());
		joined = false;
	}

	/** What the room's service discovery says about it. */
	public static RoomInfo getRoomInfo(XMPPConnection connection, String room) throws XMPPException {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<query xmlns=\"http://jabber.org/protocol/disco#info\"/>";
			}
		};
		iq.setTo(room);
		return new RoomInfo(exchange(connection, iq));
	}
}
