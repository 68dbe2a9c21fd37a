// Stand-in for aSmack's org.jivesoftware.smack.PacketListener (patched aSmack used by the chat code):
// gets the incoming packets its filter accepts, on the connection's listener thread.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {
	void processPacket(Packet packet);
}
