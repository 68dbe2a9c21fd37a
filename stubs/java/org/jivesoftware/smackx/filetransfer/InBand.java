// Part of the stand-in for the patched aSmack (org.jivesoftware.*) that the chat code is written against:
// the stream initiation offer (XEP-0095/0096) and in-band bytestream (XEP-0047) messages that carry files
// between two clients of this kind (own code).
package org.jivesoftware.smackx.filetransfer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlUtil;
import org.xmlpull.v1.XmlPullParser;

final class InBand {
	static final String SI = "http://jabber.org/protocol/si";
	static final String SI_FILE = "http://jabber.org/protocol/si/profile/file-transfer";
	static final String FEATURE_NEG = "http://jabber.org/protocol/feature-neg";
	static final String IBB = "http://jabber.org/protocol/ibb";
	static final int BLOCK_SIZE = 4096;
	static final long NEGOTIATION_TIMEOUT = 60000;
	static final long BLOCK_TIMEOUT = 30000;

	private InBand() {
	}

	static IQ iq(final String child, IQ.Type type, String to) {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return child;
			}
		};
		iq.setType(type);
		iq.setTo(to);
		return iq;
	}

	/** Sends the iq and waits for the answer; error answers and timeouts throw. */
	static IQ exchange(XMPPConnection connection, IQ iq, long timeout) throws XMPPException {
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		try {
			connection.sendPacket(iq);
			IQ answer = (IQ) collector.nextResult(timeout);
			if (answer == null) {
				throw new XMPPException("No response from the other side.");
			}
			if (answer.getType() == IQ.Type.ERROR) {
				throw new XMPPException(answer.getError());
			}
			return answer;
		} finally {
			collector.cancel();
		}
	}

	static void answer(XMPPConnection connection, IQ request) {
		IQ result = iq(null, IQ.Type.RESULT, request.getFrom());
		result.setPacketID(request.getPacketID());
		connection.sendPacket(result);
	}

	/** The root element name and the given attribute of an iq's child, or null. */
	static String[] rootOf(IQ iq, String attribute) {
		String xml = iq.getChildElementXML();
		if (xml == null) {
			return null;
		}
		try {
			XmlPullParser parser = XmlUtil.parserAt(xml);
			return new String[] { parser.getName(), parser.getAttributeValue(null, "xmlns"),
					parser.getAttributeValue(null, attribute) };
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of an iq's child element. */
	static String textOf(IQ iq) throws Exception {
		XmlPullParser parser = XmlUtil.parserAt(iq.getChildElementXML());
		return XmlUtil.readText(parser);
	}
}
