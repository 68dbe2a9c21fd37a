// Stand-in for the patched aSmack's org.jivesoftware.smackx.ping.PingManager (XEP-0199 keep-alive, own
// code): while the connection is logged in it pings the server every 30 s and tells the PingFailedListeners
// (on a thread of their own) when no answer comes within the reply timeout. Answering the server's own pings
// is done by the connection.
package org.jivesoftware.smackx.ping;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

public class PingManager {
	private static final long PING_INTERVAL_SECONDS = 30;

	private static final Map<XMPPConnection, PingManager> INSTANCES = new WeakHashMap<XMPPConnection, PingManager>();
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "Smack Ping");
					t.setDaemon(true);
					return t;
				}
			});

	private final WeakReference<XMPPConnection> connection;
	private final List<PingFailedListener> listeners = new CopyOnWriteArrayList<PingFailedListener>();
	private ScheduledFuture<?> task;

	private PingManager(XMPPConnection connection) {
		this.connection = new WeakReference<XMPPConnection>(connection);
		task = TIMER.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				pingServer();
			}
		}, PING_INTERVAL_SECONDS, PING_INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	/** The ping manager of the connection (one per connection). */
	public static synchronized PingManager getInstanceFor(XMPPConnection connection) {
		PingManager manager = INSTANCES.get(connection);
		if (manager == null) {
			manager = new PingManager(connection);
			INSTANCES.put(connection, manager);
		}
		return manager;
	}

	public void registerPingFailedListener(PingFailedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	private void pingServer() {
		XMPPConnection conn = connection.get();
		if (conn == null) {
			task.cancel(false);
			return;
		}
		if (!conn.isAuthenticated()) {
			return;
		}
		IQ ping = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<ping xmlns=\"urn:xmpp:ping\"/>";
			}
		};
		ping.setTo(conn.getServiceName());
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
		Object answer;
		try {
			conn.sendPacket(ping);
			// any answer, even an error, shows the server is there
			answer = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} catch (IllegalStateException e) {
			return; // disconnected meanwhile
		} finally {
			collector.cancel();
		}
		if (answer == null && conn.isAuthenticated()) {
			for (final PingFailedListener listener : listeners) {
				new Thread("Smack Ping Failed") {
					@Override
					public void run() {
						listener.pingFailed();
					}
				}.start();
			}
		}
	}
}
