// Stand-in for aSmack's org.jivesoftware.smack.PacketCollector (patched aSmack used by the chat code):
// queues the incoming packets its filter accepts until they are taken with nextResult.
package org.jivesoftware.smack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class PacketCollector {
	private static final int MAX_QUEUED = 5000;

	private final XMPPConnection connection;
	private final PacketFilter filter;
	private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>(MAX_QUEUED);
	private volatile boolean cancelled;

	PacketCollector(XMPPConnection connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	/** The next packet, waiting at most timeout milliseconds; null when none came. */
	public Packet nextResult(long timeout) {
		try {
			return queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Stops collecting. */
	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	void processPacket(Packet packet) {
		if (cancelled || (filter != null && !filter.accept(packet))) {
			return;
		}
		while (!queue.offer(packet)) {
			queue.poll();
		}
	}
}
