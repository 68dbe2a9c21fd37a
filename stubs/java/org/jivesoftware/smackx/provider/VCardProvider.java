// Stand-in for aSmack's org.jivesoftware.smackx.provider.VCardProvider (patched aSmack used by the chat
// code): reads a <vCard xmlns="vcard-temp"> reply into a VCard: its simple text fields and its PHOTO
// (EXTVAL as the head URL, BINVAL as the avatar). Structured fields (N, ADR, TEL, ...) are skipped.
package org.jivesoftware.smackx.provider;

import android.util.Base64;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.XmlUtil;
import org.jivesoftware.smackx.packet.VCard;
import org.xmlpull.v1.XmlPullParser;

public class VCardProvider implements IQProvider {

	public IQ parseIQ(XmlPullParser parser) throws Exception {
		VCard vCard = new VCard();
		int depth = parser.getDepth();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return vCard;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("PHOTO".equals(name)) {
				int photoDepth = parser.getDepth();
				while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == photoDepth)) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					if ("EXTVAL".equals(parser.getName())) {
						vCard.setHeadUrl(XmlUtil.readText(parser).trim());
					} else if ("BINVAL".equals(parser.getName())) {
						String binval = XmlUtil.readText(parser).replaceAll("\\s", "");
						if (binval.length() > 0) {
							vCard.setAvatar(Base64.decode(binval, Base64.DEFAULT));
						}
					} else {
						XmlUtil.readElement(parser);
					}
				}
			} else {
				// a simple field holds only text; a structured one is skipped
				StringBuilder text = new StringBuilder();
				boolean simple = true;
				int fieldDepth = parser.getDepth();
				while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == fieldDepth)) {
					if (parser.getEventType() == XmlPullParser.TEXT) {
						text.append(parser.getText());
					} else if (parser.getEventType() == XmlPullParser.START_TAG) {
						simple = false;
						XmlUtil.readElement(parser);
					}
				}
				if (simple) {
					vCard.setField(name, text.toString());
				}
			}
		}
	}
}
