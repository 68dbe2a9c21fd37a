// Stand-in for aSmack's org.jivesoftware.smack.filter.PacketFilter (patched aSmack used by the chat code):
// decides which packets a listener or collector gets.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {
	boolean accept(Packet packet);
}
