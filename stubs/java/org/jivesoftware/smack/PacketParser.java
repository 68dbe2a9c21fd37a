// Part of the stand-in for the patched aSmack (org.jivesoftware.*) that the chat code is written against:
// reads the stanzas of the XML stream into Message, Presence and IQ objects (own code).
package org.jivesoftware.smack;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.XmlUtil;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class PacketParser {
	static final String PROPERTIES_NS = "http://www.jivesoftware.com/xmlns/xmpp/properties";

	private PacketParser() {
	}

	/** An extension kept as it was read. */
	static final class RawExtension implements PacketExtension {
		private final String elementName;
		private final String namespace;
		private final String xml;

		RawExtension(String elementName, String namespace, String xml) {
			this.elementName = elementName;
			this.namespace = namespace;
			this.xml = xml;
		}

		public String getElementName() {
			return elementName;
		}

		public String getNamespace() {
			return namespace;
		}

		public String toXML() {
			return xml;
		}
	}

	/** An iq whose child no provider reads: the child is kept as it was read. */
	static final class UnparsedIQ extends IQ {
		private final String childXML;

		UnparsedIQ(String childXML) {
			this.childXML = childXML;
		}

		@Override
		public String getChildElementXML() {
			return childXML;
		}
	}

	/** What stream:features offered. */
	static final class Features {
		final List<String> mechanisms = new ArrayList<String>();
		boolean bind;
		boolean session;
	}

	private static void readAttributes(XmlPullParser parser, Packet packet) {
		String id = parser.getAttributeValue(null, "id");
		if (id != null) {
			packet.setPacketID(id); // a stanza read without an id gets a fresh one when asked, as one built here does
		}
		packet.setTo(parser.getAttributeValue(null, "to"));
		packet.setFrom(parser.getAttributeValue(null, "from"));
	}

	/** Reads the element the parser stands on; leaves it on the element's end tag. */
	static Packet parseStanza(XmlPullParser parser) throws XmlPullParserException, IOException {
		String name = parser.getName();
		if ("message".equals(name)) {
			return parseMessage(parser);
		} else if ("presence".equals(name)) {
			return parsePresence(parser);
		} else if ("iq".equals(name)) {
			return parseIQ(parser);
		}
		XmlUtil.readElement(parser);
		return null;
	}

	private static Message parseMessage(XmlPullParser parser) throws XmlPullParserException, IOException {
		Message message = new Message();
		readAttributes(parser, message);
		message.setType(Message.Type.fromString(parser.getAttributeValue(null, "type")));
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return message;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String ns = parser.getAttributeValue(null, "xmlns");
			if ("body".equals(name)) {
				String body = XmlUtil.readText(parser);
				if (message.getBody() == null) {
					message.setBody(body);
				}
			} else if ("subject".equals(name)) {
				String subject = XmlUtil.readText(parser);
				if (message.getSubject() == null) {
					message.setSubject(subject);
				}
			} else if (!readCommonChild(parser, message, name, ns)) {
				message.addExtension(new RawExtension(name, ns, XmlUtil.readElement(parser)));
			}
		}
	}

	private static Presence parsePresence(XmlPullParser parser) throws XmlPullParserException, IOException {
		Presence presence = new Presence(Presence.Type.fromString(parser.getAttributeValue(null, "type")));
		readAttributes(parser, presence);
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return presence;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String ns = parser.getAttributeValue(null, "xmlns");
			if ("status".equals(name)) {
				presence.setStatus(XmlUtil.readText(parser));
			} else if (!readCommonChild(parser, presence, name, ns)) {
				presence.addExtension(new RawExtension(name, ns, XmlUtil.readElement(parser)));
			}
		}
	}

	/** Reads error, properties and legacy delay children; false for any other child. */
	private static boolean readCommonChild(XmlPullParser parser, Packet packet, String name, String ns)
			throws XmlPullParserException, IOException {
		if ("error".equals(name)) {
			packet.setError(parseError(parser));
		} else if ("properties".equals(name) && PROPERTIES_NS.equals(ns)) {
			parseProperties(parser, packet);
		} else if ("x".equals(name) && "jabber:x:delay".equals(ns)) {
			DelayInformation delay = new DelayInformation(
					parseStamp(parser.getAttributeValue(null, "stamp")));
			delay.setFrom(parser.getAttributeValue(null, "from"));
			String reason = XmlUtil.readText(parser);
			delay.setReason(reason.length() == 0 ? null : reason);
			packet.addExtension(delay);
		} else {
			return false;
		}
		return true;
	}

	/** Reads a legacy stamp (20240131T08:15:00) or an XEP-0082 one (2024-01-31T08:15:00Z); null if neither. */
	private static Date parseStamp(String stamp) {
		if (stamp == null) {
			return null;
		}
		String[] patterns = { "yyyyMMdd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'" };
		for (String p : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				return f.parse(stamp);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	private static void parseProperties(XmlPullParser parser, Packet packet)
			throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		String name = null;
		String type = null;
		String value = null;
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return;
			}
			if (event == XmlPullParser.START_TAG) {
				if ("property".equals(parser.getName())) {
					name = null;
					type = null;
					value = null;
				} else if ("name".equals(parser.getName())) {
					name = XmlUtil.readText(parser);
				} else if ("value".equals(parser.getName())) {
					type = parser.getAttributeValue(null, "type");
					value = XmlUtil.readText(parser);
				}
			} else if (event == XmlPullParser.END_TAG && "property".equals(parser.getName())) {
				if (name != null && value != null) {
					packet.setProperty(name, propertyValue(type, value));
				}
			}
		}
	}

	private static Object propertyValue(String type, String value) {
		try {
			if ("integer".equals(type)) {
				return Integer.valueOf(value.trim());
			} else if ("long".equals(type)) {
				return Long.valueOf(value.trim());
			} else if ("float".equals(type)) {
				return Float.valueOf(value.trim());
			} else if ("double".equals(type)) {
				return Double.valueOf(value.trim());
			} else if ("boolean".equals(type)) {
				return Boolean.valueOf(value.trim());
			}
		} catch (NumberFormatException e) {
			// a malformed number is kept as its text
		}
		// A value typed java-object or string, or of any other type, is returned as its text;
		// Smack decodes a java-object value back into an object.
		return value;
	}

	private static IQ parseIQ(XmlPullParser parser) throws XmlPullParserException, IOException {
		String id = parser.getAttributeValue(null, "id");
		String to = parser.getAttributeValue(null, "to");
		String from = parser.getAttributeValue(null, "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue(null, "type"));
		String childName = null;
		String childNs = null;
		String childXML = null;
		XMPPError error = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("error".equals(parser.getName())) {
				error = parseError(parser);
			} else if (childXML == null) {
				childName = parser.getName();
				childNs = parser.getAttributeValue(null, "xmlns");
				childXML = XmlUtil.readElement(parser);
			} else {
				XmlUtil.readElement(parser);
			}
		}
		IQ iq = null;
		if (childXML != null) {
			Object provider = ProviderManager.getInstance().getIQProvider(childName, childNs);
			if (provider instanceof IQProvider) {
				try {
					iq = ((IQProvider) provider).parseIQ(XmlUtil.parserAt(childXML));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (iq == null) {
			// An iq whose child no provider reads keeps that child's XML here, and Roster.reload
			// and handlePush read it; Smack's own parser gives such an iq a null child element XML
			// and answers an unknown get or set with feature-not-implemented, which this method
			// does not send.
			iq = new UnparsedIQ(childXML);
		}
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		if (error != null) {
			iq.setError(error);
		}
		return iq;
	}

	/** Reads an error element (stanza or SASL failure): code attribute, condition and text. */
	static XMPPError parseError(XmlPullParser parser) throws XmlPullParserException, IOException {
		int code = 0;
		String codeAttr = parser.getAttributeValue(null, "code");
		if (codeAttr != null) {
			try {
				code = Integer.parseInt(codeAttr.trim());
			} catch (NumberFormatException e) {
				code = 0;
			}
		}
		String type = parser.getAttributeValue(null, "type");
		String condition = null;
		String text = null;
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return new XMPPError(code, type, condition, text);
			}
			if (event == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					text = XmlUtil.readText(parser);
				} else {
					if (condition == null) {
						condition = parser.getName();
					}
					XmlUtil.readElement(parser);
				}
			}
		}
	}

	static StreamError parseStreamError(XmlPullParser parser) throws XmlPullParserException, IOException {
		XMPPError e = parseError(parser);
		return new StreamError(e.getCondition(), e.getMessage());
	}

	static Features parseFeatures(XmlPullParser parser) throws XmlPullParserException, IOException {
		Features features = new Features();
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return features;
			}
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("mechanism".equals(name)) {
					features.mechanisms.add(XmlUtil.readText(parser).trim());
				} else if ("bind".equals(name)) {
					features.bind = true;
					XmlUtil.readElement(parser);
				} else if ("session".equals(name)) {
					features.session = true;
					XmlUtil.readElement(parser);
				}
			}
		}
	}
}
