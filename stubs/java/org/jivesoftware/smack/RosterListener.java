// Stand-in for aSmack's org.jivesoftware.smack.RosterListener (patched aSmack used by the chat code):
// told on the listener thread when roster entries come, change or go, and when a contact's presence changes.
package org.jivesoftware.smack;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;

public interface RosterListener {
	void entriesAdded(Collection<String> addresses);

	void entriesUpdated(Collection<String> addresses);

	void entriesDeleted(Collection<String> addresses);

	void presenceChanged(Presence presence);
}
