// Stand-in for aSmack's org.jivesoftware.smack.packet.IQ (patched aSmack used by the chat code): an iq
// stanza whose child element comes from getChildElementXML(), as the app's own IQ classes give it.
package org.jivesoftware.smack.packet;

public abstract class IQ extends Packet {

	public static class Type {
		public static final Type GET = new Type("get");
		public static final Type SET = new Type("set");
		public static final Type RESULT = new Type("result");
		public static final Type ERROR = new Type("error");

		private final String value;

		private Type(String value) {
			this.value = value;
		}

		/** The type named by a stanza's type attribute, or null when it is none of the four. */
		public static Type fromString(String type) {
			if (type == null) {
				return null;
			}
			type = type.toLowerCase();
			if ("get".equals(type)) {
				return GET;
			} else if ("set".equals(type)) {
				return SET;
			} else if ("result".equals(type)) {
				return RESULT;
			} else if ("error".equals(type)) {
				return ERROR;
			}
			return null;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	private Type type = Type.GET;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.GET : type;
	}

	/** The XML of the child element of the iq, or null for none. */
	public abstract String getChildElementXML();

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<iq");
		buf.append(attributesXML());
		buf.append(" type=\"").append(type).append("\">");
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		buf.append(extensionsXML());
		buf.append("</iq>");
		return buf.toString();
	}
}
