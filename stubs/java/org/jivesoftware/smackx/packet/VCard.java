// Stand-in for the patched aSmack's org.jivesoftware.smackx.packet.VCard that the chat code is written
// against: a vcard-temp vCard (XEP-0054), loaded from and saved to the server. The fork's head URL (the
// avatar's web address, getHeadUrl/setHeadUrl) is kept in the vCard's PHOTO element as
// <PHOTO><EXTVAL>url</EXTVAL></PHOTO>; setAvatar puts the image itself in PHOTO/TYPE + BINVAL.
// Other simple text fields (FN, NICKNAME, ...) are kept as they were loaded.
package org.jivesoftware.smackx.packet;

import android.util.Base64;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class VCard extends IQ implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private String headUrl;
	private String photoType;
	private String photoBinval;

	/** The avatar's web address (PHOTO/EXTVAL), or null. */
	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return fields.get("NICKNAME");
	}

	public void setNickName(String nickName) {
		setField("NICKNAME", nickName);
	}

	/** Puts the image in PHOTO as base64 with type image/jpeg. */
	public void setAvatar(byte[] bytes) {
		if (bytes == null) {
			photoType = null;
			photoBinval = null;
		} else {
			photoType = "image/jpeg";
			photoBinval = Base64.encodeToString(bytes, Base64.NO_WRAP);
		}
	}

	/** Loads the vCard of the logged-in user. */
	public void load(XMPPConnection connection) throws XMPPException {
		load(connection, null);
	}

	/** Loads the vCard of the user (a JID) into this object. */
	public void load(XMPPConnection connection, String user) throws XMPPException {
		IQ request = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<vCard xmlns=\"vcard-temp\"/>";
			}
		};
		request.setTo(user == null ? null : StringUtils.parseBareAddress(user));
		setTo(request.getTo());
		IQ reply = exchange(connection, request);
		if (reply instanceof VCard) {
			VCard loaded = (VCard) reply;
			fields.clear();
			fields.putAll(loaded.fields);
			headUrl = loaded.headUrl;
			photoType = loaded.photoType;
			photoBinval = loaded.photoBinval;
		}
	}

	/** Stores this vCard as the logged-in user's. */
	public void save(XMPPConnection connection) throws XMPPException {
		final String xml = getChildElementXML();
		IQ request = new IQ() {
			@Override
			public String getChildElementXML() {
				return xml;
			}
		};
		request.setType(IQ.Type.SET);
		exchange(connection, request);
	}

	private static IQ exchange(XMPPConnection connection, IQ request) throws XMPPException {
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		try {
			connection.sendPacket(request);
			IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			if (reply == null) {
				throw new XMPPException("Timeout getting VCard information");
			}
			if (reply.getType() == IQ.Type.ERROR) {
				throw new XMPPException(reply.getError());
			}
			return reply;
		} finally {
			collector.cancel();
		}
	}

	/** Sets a simple text field of the vCard, such as FN or NICKNAME (null removes it). */
	public void setField(String name, String value) {
		if (value == null) {
			fields.remove(name);
		} else {
			fields.put(name, value);
		}
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<vCard xmlns=\"vcard-temp\">");
		for (Map.Entry<String, String> e : fields.entrySet()) {
			buf.append('<').append(e.getKey()).append('>').append(StringUtils.escapeForXML(e.getValue()))
					.append("</").append(e.getKey()).append('>');
		}
		if (headUrl != null || photoBinval != null) {
			buf.append("<PHOTO>");
			if (photoBinval != null) {
				if (photoType != null) {
					buf.append("<TYPE>").append(StringUtils.escapeForXML(photoType)).append("</TYPE>");
				}
				buf.append("<BINVAL>").append(photoBinval).append("</BINVAL>");
			}
			if (headUrl != null) {
				buf.append("<EXTVAL>").append(StringUtils.escapeForXML(headUrl)).append("</EXTVAL>");
			}
			buf.append("</PHOTO>");
		}
		buf.append("</vCard>");
		return buf.toString();
	}
}
