// Stand-in for aSmack's org.jivesoftware.smack.packet.PacketExtension (patched aSmack used by the chat code):
// an extension element carried in a stanza, as Message.getExtension returns it.
package org.jivesoftware.smack.packet;

public interface PacketExtension {
	String getElementName();

	String getNamespace();

	String toXML();
}
