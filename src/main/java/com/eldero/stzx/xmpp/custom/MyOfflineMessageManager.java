/*
 * Uses XEP-0013 offline message retrieval over a given connection to count, fetch and purge the
 * messages the server kept while the user was offline. Every request goes through request, which
 * sends an IQ and waits for the reply with the same packet id, throwing on timeout or on an error
 * reply. getMessages also collects the offline-tagged messages the server pushes in answer to
 * fetch, and stops once none arrives within a short gap.
 */
package com.eldero.stzx.xmpp.custom;

import android.util.Xml;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 离线消息（XEP-0013 Flexible Offline Message Retrieval）：查询条数、取回全部、删除全部
 */
public class MyOfflineMessageManager {

	private static final String NAMESPACE = "http://jabber.org/protocol/offline";

	/** 取回结果到达后，等待其前面已到达的离线消息的时间（毫秒） */
	private static final long DRAIN_TIMEOUT = 200;

	private final XMPPConnection connection;

	public MyOfflineMessageManager(XMPPConnection connection) {
		this.connection = connection;
	}

	/**
	 * 服务器上离线消息的条数（服务发现 number_of_messages）
	 */
	public int getMessageCount() throws XMPPException {
		IQ info = new RequestIQ(IQ.Type.GET, "<query xmlns=\"http://jabber.org/protocol/disco#info\" node=\""
				+ NAMESPACE + "\"/>");
		// The resource part is stripped, so the query goes to the account itself rather than to
		// this client.
		info.setTo(StringUtils.parseBareAddress(connection.getUser()));
		IQ reply = request(info);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(reply.getChildElementXML()));
			// inCount is reset by each field start tag, so only a value inside the
			// number_of_messages field is read. Without that field the method returns 0.
			boolean inCount = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("field".equals(parser.getName())) {
						inCount = "number_of_messages".equals(parser.getAttributeValue(null, "var"));
					} else if (inCount && "value".equals(parser.getName())) {
						// A value that is not a number throws NumberFormatException, which is
						// wrapped below as XMPPException.
						return Integer.parseInt(parser.nextText().trim());
					}
				}
			}
		} catch (Exception e) {
			throw new XMPPException(e);
		}
		return 0;
	}

	/**
	 * 取回全部离线消息（取回后仍保存在服务器上，直到 deleteMessages）
	 */
	public Iterator<Message> getMessages() throws XMPPException {
		List<Message> messages = new ArrayList<Message>();
		// Registered before the fetch request, so messages the server sends ahead of its IQ result
		// are already queued.
		PacketCollector messageCollector = connection.createPacketCollector(new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof Message
						&& packet.getExtension("offline", NAMESPACE) != null;
			}
		});
		try {
			request(new RequestIQ(IQ.Type.GET, "<offline xmlns=\"" + NAMESPACE + "\"><fetch/></offline>"));
			Message message = (Message) messageCollector.nextResult(DRAIN_TIMEOUT);
			while (message != null) {
				messages.add(message);
				message = (Message) messageCollector.nextResult(DRAIN_TIMEOUT);
			}
		} finally {
			messageCollector.cancel();
		}
		// Messages are returned in the order they arrived.
		return messages.iterator();
	}

	/**
	 * 删除服务器上的全部离线消息
	 */
	public void deleteMessages() throws XMPPException {
		request(new RequestIQ(IQ.Type.SET, "<offline xmlns=\"" + NAMESPACE + "\"><purge/></offline>"));
	}

	/** 发送并等待应答，出错或超时抛出异常 */
	private IQ request(IQ iq) throws XMPPException {
		// Created before sending so that the reply cannot arrive unseen, and cancelled in finally
		// on every path.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		try {
			connection.sendPacket(iq);
			IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			if (reply == null) {
				throw new XMPPException("No response from the server.");
			}
			if (reply.getType() == IQ.Type.ERROR) {
				throw new XMPPException(reply.getError());
			}
			return reply;
		} finally {
			collector.cancel();
		}
	}

	/** 请求 IQ */
	private static class RequestIQ extends IQ {
		private final String child;

		RequestIQ(IQ.Type type, String child) {
			// child is returned verbatim as the IQ payload, so it must already be well-formed XML.
			this.child = child;
			setType(type);
		}

		@Override
		public String getChildElementXML() {
			return child;
		}
	}
}
