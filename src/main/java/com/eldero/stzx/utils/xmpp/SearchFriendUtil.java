/*
 * Searches the server's jabber:iq:search service at search.<service name> for users whose nick
 * matches the given text, and returns the JIDs found in the reply. It takes the connection held by
 * XmppConnectionManager and sends one IQ set. It waits up to Smack's reply timeout for the reply
 * carrying the same packet id, then pulls the jid attribute of every item element out of the
 * reply's child XML.
 */
package com.eldero.stzx.utils.xmpp;

import android.util.Xml;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 Xmpp 用户（XEP-0055 Jabber Search，服务 search.&lt;域名&gt;，按昵称查找）
 */
public class SearchFriendUtil {

	/**
	 * @return 找到的用户JID
	 */
	public static List<String> searchFriend(String text) throws XMPPException {
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
		if (conn == null || !conn.isAuthenticated()) {
			throw new XMPPException("Not logged in.");
		}
		// The text is XML-escaped so that characters such as < or & in the search term cannot
		// break the query element.
		final String child = "<query xmlns=\"jabber:iq:search\"><nick>"
				+ StringUtils.escapeForXML(text) + "</nick></query>";
		IQ search = new IQ() {
			@Override
			public String getChildElementXML() {
				return child;
			}
		};
		search.setType(IQ.Type.SET);
		search.setTo("search." + conn.getServiceName());
		// The collector is created before sending so a fast reply cannot be missed, and it matches
		// only packets carrying this IQ's id.
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(search.getPacketID()));
		IQ reply;
		try {
			conn.sendPacket(search);
			reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			// Cancelling in finally removes the collector from the connection even when sending
			// throws.
			collector.cancel();
		}
		if (reply == null) {
			throw new XMPPException("No response from the server.");
		}
		if (reply.getType() == IQ.Type.ERROR) {
			throw new XMPPException(reply.getError());
		}
		List<String> jids = new ArrayList<String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(reply.getChildElementXML()));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					String jid = parser.getAttributeValue(null, "jid");
					// Items without a jid attribute are skipped, and a reply with no items gives
					// an empty list rather than null.
					if (jid != null) {
						jids.add(jid);
					}
				}
			}
		} catch (Exception e) {
			// Parser errors are wrapped so that callers only ever see XMPPException.
			throw new XMPPException(e);
		}
		return jids;
	}
}
