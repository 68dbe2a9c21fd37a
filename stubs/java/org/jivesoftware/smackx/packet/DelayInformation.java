// Stand-in for aSmack's org.jivesoftware.smackx.packet.DelayInformation (patched aSmack used by the chat
// code): the legacy delayed-delivery mark <x xmlns="jabber:x:delay" stamp="..."/> that a server puts on
// stored (offline) messages, as Message.getExtension("x", "jabber:x:delay") returns it.
package org.jivesoftware.smackx.packet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class DelayInformation implements PacketExtension {
	private final Date stamp;
	private String from;
	private String reason;

	public DelayInformation(Date stamp) {
		this.stamp = stamp;
	}

	/** When the message was first sent. */
	public Date getStamp() {
		return stamp;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getElementName() {
		return "x";
	}

	public String getNamespace() {
		return "jabber:x:delay";
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder("<x xmlns=\"jabber:x:delay\"");
		if (stamp != null) {
			buf.append(" stamp=\"").append(format("yyyyMMdd'T'HH:mm:ss").format(stamp)).append('"');
		}
		if (from != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append('"');
		}
		buf.append('>');
		if (reason != null) {
			buf.append(StringUtils.escapeForXML(reason));
		}
		buf.append("</x>");
		return buf.toString();
	}
}
