// Stand-in for aSmack's org.jivesoftware.smack.filter.PacketIDFilter (patched aSmack used by the chat code):
// accepts the packets with one stanza id.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketIDFilter implements PacketFilter {
	private final String packetID;

	public PacketIDFilter(String packetID) {
		if (packetID == null) {
			throw new IllegalArgumentException("Packet ID cannot be null.");
		}
		this.packetID = packetID;
	}

	public boolean accept(Packet packet) {
		return packetID.equals(packet.getPacketID());
	}
}
