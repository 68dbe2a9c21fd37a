// Stand-in for aSmack's org.jivesoftware.smack.ConnectionListener (patched aSmack used by the chat code):
// told when the connection closes, normally or on an error (a stream error such as conflict, or a broken
// socket). This client does not reconnect by itself, so the reconnection calls are never made by it.
package org.jivesoftware.smack;

public interface ConnectionListener {
	void connectionClosed();

	void connectionClosedOnError(Exception e);

	void reconnectingIn(int seconds);

	void reconnectionSuccessful();

	void reconnectionFailed(Exception e);
}
