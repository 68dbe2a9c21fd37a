// Stand-in for aSmack's org.jivesoftware.smack.MessageListener (patched aSmack used by the chat code):
// gets the messages that arrive in a Chat.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

public interface MessageListener {
	void processMessage(Chat chat, Message message);
}
