// Stand-in for aSmack's org.jivesoftware.smack.SmackConfiguration (patched aSmack used by the chat code):
// the time this client waits for the reply to a request.
package org.jivesoftware.smack;

public final class SmackConfiguration {
	private SmackConfiguration() {
	}

	/** Milliseconds to wait for a reply to a request (5 s). */
	public static int getPacketReplyTimeout() {
		return 5000;
	}
}
