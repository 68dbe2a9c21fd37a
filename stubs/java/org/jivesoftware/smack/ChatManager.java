// Stand-in for aSmack's org.jivesoftware.smack.ChatManager (patched aSmack used by the chat code): makes
// the Chat objects of a connection and hands the chat messages from a chat's JID to its listener, if any.
package org.jivesoftware.smack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class ChatManager {
	private final XMPPConnection connection;
	private final List<Chat> listenedChats = new CopyOnWriteArrayList<Chat>();

	ChatManager(XMPPConnection connection) {
		this.connection = connection;
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				Message message = (Message) packet;
				String from = StringUtils.parseBareAddress(message.getFrom());
				for (Chat chat : listenedChats) {
					if (from != null && from.equalsIgnoreCase(StringUtils.parseBareAddress(chat.getParticipant()))) {
						chat.getListener().processMessage(chat, message);
					}
				}
			}
		}, new MessageTypeFilter(Message.Type.chat));
	}

	/** A chat with the JID; the listener (may be null) gets the chat messages that come from it. */
	public Chat createChat(String userJID, MessageListener listener) {
		Chat chat = new Chat(connection, userJID, listener);
		if (listener != null) {
			listenedChats.add(chat);
		}
		return chat;
	}
}
