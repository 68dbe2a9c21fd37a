// Stand-in for the patched aSmack's org.jivesoftware.smack.packet.Presence that the chat code is written
// against: a presence stanza; the fork's setNewClient is kept as a plain flag on the packet.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class Presence extends Packet {

	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error;

		/** The type named by a stanza's type attribute; available when absent. */
		public static Type fromString(String name) {
			if (name == null) {
				return available;
			}
			for (Type t : values()) {
				if (t.name().equals(name)) {
					return t;
				}
			}
			return available;
		}
	}

	private Type type;
	private String status;
	private boolean newClient;

	public Presence(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/** True for an available presence. */
	public boolean isAvailable() {
		return type == Type.available;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** The fork's flag marking the presence of a freshly logged-in client; it stays on the packet. */
	public void setNewClient(boolean newClient) {
		this.newClient = newClient;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<presence");
		buf.append(attributesXML());
		if (type != Type.available) {
			buf.append(" type=\"").append(type.name()).append('"');
		}
		buf.append('>');
		if (status != null) {
			buf.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		}
		buf.append(extensionsXML());
		buf.append("</presence>");
		return buf.toString();
	}
}
