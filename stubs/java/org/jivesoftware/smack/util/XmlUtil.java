// Part of the stand-in for the patched aSmack (org.jivesoftware.*) that the chat code is written against:
// internal XML helpers of this small XMPP client, on the platform's XmlPullParser (org.xmlpull, the
// kxml2 parser that Android ships).
package org.jivesoftware.smack.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Internal helpers of the client; not part of the API the app calls. */
public final class XmlUtil {
	private XmlUtil() {
	}

	/** A non-namespace-aware pull parser on the reader: names keep their prefixes, xmlns stays an attribute. */
	public static XmlPullParser newParser(Reader reader) throws XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(reader);
		return parser;
	}

	/** A parser on the XML text, moved to its first start tag. */
	public static XmlPullParser parserAt(String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = newParser(new StringReader(xml));
		while (parser.next() != XmlPullParser.START_TAG) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no element in " + xml);
			}
		}
		return parser;
	}

	/**
	 * Writes out the element the parser stands on (a START_TAG) with all it holds, and leaves the parser on
	 * its END_TAG.
	 */
	public static String readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		StringBuilder out = new StringBuilder();
		int depth = parser.getDepth();
		while (true) {
			int event = parser.getEventType();
			if (event == XmlPullParser.START_TAG) {
				out.append('<').append(parser.getName());
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					out.append(' ').append(parser.getAttributeName(i)).append("=\"")
							.append(StringUtils.escapeForXML(parser.getAttributeValue(i))).append('"');
				}
				out.append('>');
			} else if (event == XmlPullParser.TEXT) {
				out.append(StringUtils.escapeForXML(parser.getText()));
			} else if (event == XmlPullParser.END_TAG) {
				out.append("</").append(parser.getName()).append('>');
				if (parser.getDepth() == depth) {
					return out.toString();
				}
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
			parser.next();
		}
	}

	/** The text of a simple element the parser stands on (a START_TAG); leaves the parser on its END_TAG. */
	public static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		StringBuilder out = new StringBuilder();
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.TEXT) {
				out.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return out.toString();
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
