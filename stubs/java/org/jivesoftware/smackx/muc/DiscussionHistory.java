// Stand-in for aSmack's org.jivesoftware.smackx.muc.DiscussionHistory (patched aSmack used by the chat
// code): how much of a room's past discussion to receive on joining (setMaxChars(0) asks for none).
package org.jivesoftware.smackx.muc;

public class DiscussionHistory {
	private int maxChars = -1;

	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}

	/** The history element of the join presence, or "" when no limit was set. */
	String toXML() {
		return maxChars < 0 ? "" : "<history maxchars=\"" + maxChars + "\"/>";
	}
}
