// Stand-in for aSmack's org.jivesoftware.smack.Chat (patched aSmack used by the chat code): a one-to-one
// conversation with one JID; sendMessage sends the given message to it as type chat.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

public class Chat {
	private final XMPPConnection connection;
	private final String participant;
	private final MessageListener listener;

	Chat(XMPPConnection connection, String participant, MessageListener listener) {
		this.connection = connection;
		this.participant = participant;
		this.listener = listener;
	}

	String getParticipant() {
		return participant;
	}

	public void sendMessage(Message message) throws XMPPException {
		message.setTo(participant);
		message.setType(Message.Type.chat);
		connection.sendPacket(message);
	}

	MessageListener getListener() {
		return listener;
	}
}
