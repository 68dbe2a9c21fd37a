// Stand-in for aSmack's org.jivesoftware.smack.XMPPException (patched aSmack used by the chat code):
// a failure of the XMPP client, with the stanza error or stream error behind it when there is one.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;

public class XMPPException extends Exception {
	private XMPPError error;
	private StreamError streamError;

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(Throwable cause) {
		super(cause);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(XMPPError error) {
		super(String.valueOf(error));
		this.error = error;
	}

	public XMPPException(String message, XMPPError error) {
		super(message + ": " + error);
		this.error = error;
	}

	public XMPPException(StreamError streamError) {
		super(String.valueOf(streamError));
		this.streamError = streamError;
	}

	/** The stanza or SASL error, or null. */
	public XMPPError getXMPPError() {
		return error;
	}

	/** The stream error that closed the connection, or null. */
	public StreamError getStreamError() {
		return streamError;
	}
}
