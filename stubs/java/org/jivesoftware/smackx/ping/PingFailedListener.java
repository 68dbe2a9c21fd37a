// Stand-in for the patched aSmack's org.jivesoftware.smackx.ping.PingFailedListener: told when the server
// stopped answering the keep-alive pings.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
	void pingFailed();
}
