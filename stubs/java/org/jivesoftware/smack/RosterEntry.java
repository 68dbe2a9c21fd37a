// Stand-in for aSmack's org.jivesoftware.smack.RosterEntry (patched aSmack used by the chat code): one
// contact of the roster: its bare JID, its name and the groups it is in.
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RosterEntry {
	private final Roster roster;
	private final String user;
	private volatile String name;
	private volatile List<String> groupNames = new ArrayList<String>();

	RosterEntry(Roster roster, String user) {
		this.roster = roster;
		this.user = user;
	}

	/** The bare JID of the contact. */
	public String getUser() {
		return user;
	}

	/** The name given to the contact in the roster, or null. */
	public String getName() {
		return name;
	}

	/** The roster groups the contact is in. */
	public Collection<RosterGroup> getGroups() {
		List<RosterGroup> groups = new ArrayList<RosterGroup>();
		for (String groupName : groupNames) {
			RosterGroup group = roster.getGroup(groupName);
			if (group != null) {
				groups.add(group);
			}
		}
		return groups;
	}

	void update(String name, List<String> groupNames) {
		this.name = name;
		this.groupNames = groupNames;
	}

	List<String> getGroupNames() {
		return groupNames;
	}

	@Override
	public String toString() {
		return (name != null ? name + ": " : "") + user;
	}
}
