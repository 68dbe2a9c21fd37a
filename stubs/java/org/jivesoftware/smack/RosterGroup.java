// Stand-in for aSmack's org.jivesoftware.smack.RosterGroup (patched aSmack used by the chat code): a named
// group of roster contacts.
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RosterGroup {
	private final Roster roster;
	private final String name;

	RosterGroup(Roster roster, String name) {
		this.roster = roster;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The contacts in the group. */
	public Collection<RosterEntry> getEntries() {
		List<RosterEntry> list = new ArrayList<RosterEntry>();
		for (RosterEntry entry : roster.getEntries()) {
			if (entry.getGroupNames().contains(name)) {
				list.add(entry);
			}
		}
		return list;
	}

	public int getEntryCount() {
		return getEntries().size();
	}
}
