/*
 * Android service that attaches listeners to the logged-in connection and turns roster events into
 * broadcasts. onStartCommand may run many times. It rewires only when XmppConnectionManager holds
 * a different authenticated connection: it detaches from the old one, reloads ContacterManager,
 * then adds the roster listener and the subscribe listener. Each roster callback updates
 * ContacterManager before broadcasting, so receivers that read its maps see the new state.
 */
package com.eldero.stzx.utils.xmpp.service;

import android.content.Intent;
import android.os.IBinder;

import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import java.util.Collection;

/**
 * 联系人服务：载入花名册到 ContacterManager，并随花名册和在线状态的变化更新它，
 * 以广播 roster.added / roster.updated / roster.deleted / roster.presence.changed（附 "lovesong_user"）
 * 和 roster.subscribe（附 "roster.subscribe.from"）通知界面。
 */
public class IMContactService extends BaseService {

	/**
	 * The connection the listeners are attached to, or null when none are attached.
	 */
	private XMPPConnection connection;

	private RosterListener rosterListener = new RosterListener() {

		@Override
		public void entriesAdded(Collection<String> addresses) {
			for (String address : addresses) {
				// Addresses that updateContacter cannot find on the roster are not broadcast.
				User user = ContacterManager.updateContacter(address, connection.getRoster());
				if (user != null) {
					sendUserBroadcast("roster.added", user);
				}
			}
		}

		@Override
		public void entriesUpdated(Collection<String> addresses) {
			for (String address : addresses) {
				User user = ContacterManager.updateContacter(address, connection.getRoster());
				if (user != null) {
					sendUserBroadcast("roster.updated", user);
				}
			}
		}

		@Override
		public void entriesDeleted(Collection<String> addresses) {
			for (String address : addresses) {
				// Deletions always broadcast, with a stub user when the contact was not cached.
				sendUserBroadcast("roster.deleted", ContacterManager.removeContacter(address));
			}
		}

		@Override
		public void presenceChanged(Presence presence) {
			// Presence from someone who is not a contact returns null and is not broadcast.
			User user = ContacterManager.updatePresence(presence, connection.getRoster());
			if (user != null) {
				sendUserBroadcast("roster.presence.changed", user);
			}
		}
	};

	/** 好友请求 */
	private PacketListener subscribeListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Intent intent = new Intent("roster.subscribe");
			intent.putExtra("roster.subscribe.from", packet.getFrom());
			sendBroadcast(intent);
		}
	};

	private PacketFilter subscribeFilter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			// Only presence packets of type subscribe, meaning friend requests, pass this filter.
			return packet instanceof Presence
					&& ((Presence) packet).getType() == Presence.Type.subscribe;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it is started and reports only through broadcasts.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
		// The test compares object identity. A reconnect that builds a new connection object
		// triggers rewiring, while the same object does not. An unauthenticated connection leaves
		// the existing listeners in place.
		if (conn != null && conn.isAuthenticated() && conn != connection) {
			removeListeners();
			connection = conn;
			// The contacts are loaded before the listener is added, so later events update a
			// freshly loaded map.
			ContacterManager.init(conn);
			Roster roster = conn.getRoster();
			roster.addRosterListener(rosterListener);
			conn.addPacketListener(subscribeListener, subscribeFilter);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void removeListeners() {
		if (connection != null) {
			connection.getRoster().removeRosterListener(rosterListener);
			connection.removePacketListener(subscribeListener);
			// Cleared so that the next onStartCommand treats any connection as new.
			connection = null;
		}
	}

	private void sendUserBroadcast(String action, User user) {
		Intent intent = new Intent(action);
		intent.putExtra("lovesong_user", user);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		removeListeners();
		super.onDestroy();
	}
}
