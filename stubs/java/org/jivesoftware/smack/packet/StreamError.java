// Stand-in for aSmack's org.jivesoftware.smack.packet.StreamError (patched aSmack used by the chat code):
// the error that closed the stream, e.g. code "conflict" when the account logged in elsewhere.
package org.jivesoftware.smack.packet;

public class StreamError {
	private final String code;
	private final String text;

	public StreamError(String code, String text) {
		this.code = code;
		this.text = text;
	}

	/** The stream error condition, e.g. "conflict". */
	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "stream:error (" + code + ")" + (text != null ? " " + text : "");
	}
}
