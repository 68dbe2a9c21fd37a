// Stand-in for aSmack's org.jivesoftware.smack.Roster (patched aSmack used by the chat code): the account's
// contacts and their groups, loaded at login and kept current from roster pushes, and the contacts'
// presences kept current from the presence packets (own code).
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlUtil;
import org.xmlpull.v1.XmlPullParser;

public class Roster {
	private final XMPPConnection connection;
	private final Map<String, RosterEntry> entries = new LinkedHashMap<String, RosterEntry>();
	private final Map<String, Map<String, Presence>> presences = new LinkedHashMap<String, Map<String, Presence>>();
	private final List<RosterListener> listeners = new CopyOnWriteArrayList<RosterListener>();

	Roster(XMPPConnection connection) {
		this.connection = connection;
	}

	private static String key(String user) {
		return StringUtils.parseBareAddress(user).toLowerCase();
	}

	/** All contacts. */
	public synchronized Collection<RosterEntry> getEntries() {
		return new ArrayList<RosterEntry>(entries.values());
	}

	/** The contact with this JID, or null. */
	public synchronized RosterEntry getEntry(String user) {
		return user == null ? null : entries.get(key(user));
	}

	/** The groups that hold at least one contact. */
	public synchronized Collection<RosterGroup> getGroups() {
		Set<String> names = new LinkedHashSet<String>();
		for (RosterEntry entry : entries.values()) {
			names.addAll(entry.getGroupNames());
		}
		List<RosterGroup> groups = new ArrayList<RosterGroup>();
		for (String name : names) {
			groups.add(new RosterGroup(this, name));
		}
		return groups;
	}

	/** The group with this name, or null when no contact is in it. */
	public synchronized RosterGroup getGroup(String name) {
		for (RosterEntry entry : entries.values()) {
			if (entry.getGroupNames().contains(name)) {
				return new RosterGroup(this, name);
			}
		}
		return null;
	}

	/** The contact's available presence if one of its resources is online, else an unavailable one. */
	public synchronized Presence getPresence(String user) {
		Map<String, Presence> byResource = presences.get(key(user));
		if (byResource != null) {
			// This returns the first available presence in the order the resources were first put
			// in the map; Smack's roster instead picks the resource with the highest priority,
			// then the most available mode.
			for (Presence p : byResource.values()) {
				if (p.isAvailable()) {
					return p;
				}
			}
		}
		Presence unavailable = new Presence(Presence.Type.unavailable);
		unavailable.setFrom(user);
		return unavailable;
	}

	/** Adds the contact to the roster in the given groups and asks for its presence subscription. */
	public void createEntry(String user, String name, String[] groups) throws XMPPException {
		StringBuilder item = new StringBuilder("<query xmlns=\"jabber:iq:roster\"><item jid=\"");
		item.append(StringUtils.escapeForXML(user)).append('"');
		if (name != null) {
			item.append(" name=\"").append(StringUtils.escapeForXML(name)).append('"');
		}
		item.append('>');
		if (groups != null) {
			for (String group : groups) {
				if (group != null && group.trim().length() > 0) {
					item.append("<group>").append(StringUtils.escapeForXML(group)).append("</group>");
				}
			}
		}
		item.append("</item></query>");
		IQ set = new XMPPConnection.PlainIQ(item.toString());
		set.setType(IQ.Type.SET);
		connection.request(set);
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(user);
		connection.sendPacket(subscribe);
	}

	public void addRosterListener(RosterListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeRosterListener(RosterListener listener) {
		listeners.remove(listener);
	}

	/** Asks the server for the whole roster (at login) and takes it in place of the old one. */
	void reload() {
		IQ get = new XMPPConnection.PlainIQ("<query xmlns=\"jabber:iq:roster\"/>");
		try {
			IQ result = connection.request(get);
			apply(result.getChildElementXML(), true);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/** A roster push from the server. */
	void handlePush(IQ push) {
		apply(push.getChildElementXML(), false);
	}

	private void apply(String queryXML, boolean full) {
		final List<String> added = new ArrayList<String>();
		final List<String> updated = new ArrayList<String>();
		final List<String> deleted = new ArrayList<String>();
		try {
			XmlPullParser parser = XmlUtil.parserAt(queryXML);
			Set<String> seen = new LinkedHashSet<String>();
			synchronized (this) {
				String jid = null;
				String name = null;
				String subscription = null;
				List<String> groups = null;
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					int event = parser.getEventType();
					if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
						jid = parser.getAttributeValue(null, "jid");
						name = parser.getAttributeValue(null, "name");
						subscription = parser.getAttributeValue(null, "subscription");
						groups = new ArrayList<String>();
					} else if (event == XmlPullParser.START_TAG && "group".equals(parser.getName()) && groups != null) {
						groups.add(XmlUtil.readText(parser));
					} else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && jid != null) {
						String k = key(jid);
						seen.add(k);
						if ("remove".equals(subscription)) {
							if (entries.remove(k) != null) {
								deleted.add(jid);
							}
						} else {
							RosterEntry entry = entries.get(k);
							if (entry == null) {
								entry = new RosterEntry(this, StringUtils.parseBareAddress(jid));
								entries.put(k, entry);
								added.add(jid);
							} else {
								updated.add(jid);
							}
							entry.update(name, groups);
						}
						jid = null;
					}
				}
				if (full) {
					for (String k : new ArrayList<String>(entries.keySet())) {
						if (!seen.contains(k)) {
							deleted.add(entries.remove(k).getUser());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		connection.runOnListenerThread(new Runnable() {
			public void run() {
				for (RosterListener listener : listeners) {
					try {
						if (!added.isEmpty()) {
							listener.entriesAdded(added);
						}
						if (!updated.isEmpty()) {
							listener.entriesUpdated(updated);
						}
						if (!deleted.isEmpty()) {
							listener.entriesDeleted(deleted);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		});
	}

	/** Keeps the presences of the roster's contacts. */
	void handlePresence(final Presence presence) {
		// Only available and unavailable presences are taken, so subscribe requests are dropped
		// here; Smack's roster, in its default mode, accepts them by sending subscribed.
		if (presence.getFrom() == null || (presence.getType() != Presence.Type.available
				&& presence.getType() != Presence.Type.unavailable)) {
			return;
		}
		synchronized (this) {
			String k = key(presence.getFrom());
			if (!entries.containsKey(k)) {
				return;
			}
			Map<String, Presence> byResource = presences.get(k);
			if (byResource == null) {
				byResource = new LinkedHashMap<String, Presence>();
				presences.put(k, byResource);
			}
			String resource = StringUtils.parseResource(presence.getFrom());
			if (presence.isAvailable()) {
				byResource.put(resource, presence);
			} else {
				byResource.remove(resource);
			}
		}
		connection.runOnListenerThread(new Runnable() {
			public void run() {
				for (RosterListener listener : listeners) {
					try {
						listener.presenceChanged(presence);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		});
	}

	/** Forgets the presences when the connection closes. */
	synchronized void cleanPresences() {
		// Listeners get no presenceChanged call for the cleared presences; Smack's roster, when
		// the connection closes, tells them that each contact went unavailable.
		presences.clear();
	}
}
