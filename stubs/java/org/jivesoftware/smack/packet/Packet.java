// Stand-in for aSmack's org.jivesoftware.smack.packet.Packet (patched aSmack used by the chat code):
// the base of every stanza: id, to, from, error, extensions and the Jive properties extension
// (<properties xmlns="http://www.jivesoftware.com/xmlns/xmpp/properties">), written from the callers.
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.util.StringUtils;

public abstract class Packet {
	/** Namespace of the properties extension. */
	static final String PROPERTIES_NS = "http://www.jivesoftware.com/xmlns/xmpp/properties";

	private static final String ID_PREFIX = StringUtils.randomString(5) + "-";
	private static final AtomicLong ID_COUNTER = new AtomicLong();

	private String packetID;
	/** True once an id was given or made. */
	private boolean idSet;
	private String to;
	private String from;
	private XMPPError error;
	private final List<PacketExtension> extensions = new ArrayList<PacketExtension>();
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/** The stanza id; a packet built here gets a fresh one the first time it is asked for. */
	public synchronized String getPacketID() {
		if (!idSet) {
			packetID = ID_PREFIX + ID_COUNTER.incrementAndGet();
			idSet = true;
		}
		return packetID;
	}

	public synchronized void setPacketID(String packetID) {
		this.packetID = packetID;
		this.idSet = true;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public XMPPError getError() {
		return error;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	/** The first extension with this element name and namespace, or null. */
	public synchronized PacketExtension getExtension(String elementName, String namespace) {
		for (PacketExtension ext : extensions) {
			if ((elementName == null || elementName.equals(ext.getElementName()))
					&& namespace != null && namespace.equals(ext.getNamespace())) {
				return ext;
			}
		}
		return null;
	}

	public synchronized void addExtension(PacketExtension extension) {
		extensions.add(extension);
	}

	/** A property sent in the properties extension, or null. */
	public synchronized Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Sets a property sent in the properties extension. Strings, Integer, Long, Float, Double and Boolean keep
	 * their type on the wire; other values go as their string form.
	 */
	public synchronized void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public abstract String toXML();

	/** The id, to and from attributes (with a leading space each). */
	protected String attributesXML() {
		StringBuilder buf = new StringBuilder();
		String id = getPacketID();
		if (id != null) {
			buf.append(" id=\"").append(StringUtils.escapeForXML(id)).append('"');
		}
		if (to != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(to)).append('"');
		}
		if (from != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append('"');
		}
		return buf.toString();
	}

	/** The error, the extensions and the properties extension, as they follow a stanza's own children. */
	protected synchronized String extensionsXML() {
		StringBuilder buf = new StringBuilder();
		if (error != null) {
			buf.append(error.toXML());
		}
		for (PacketExtension ext : extensions) {
			buf.append(ext.toXML());
		}
		if (!properties.isEmpty()) {
			buf.append("<properties xmlns=\"").append(PROPERTIES_NS).append("\">");
			for (Map.Entry<String, Object> e : properties.entrySet()) {
				Object v = e.getValue();
				String type;
				if (v instanceof Integer) {
					type = "integer";
				} else if (v instanceof Long) {
					type = "long";
				} else if (v instanceof Float) {
					type = "float";
				} else if (v instanceof Double) {
					type = "double";
				} else if (v instanceof Boolean) {
					type = "boolean";
				} else {
					type = "string";
				}
				buf.append("<property><name>").append(StringUtils.escapeForXML(e.getKey())).append("</name>");
				buf.append("<value type=\"").append(type).append("\">")
						.append(StringUtils.escapeForXML(String.valueOf(v))).append("</value></property>");
			}
			buf.append("</properties>");
		}
		return buf.toString();
	}
}
