// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.FileTransferManager (patched aSmack used by
// the chat code, own code): makes outgoing transfers and hands incoming file offers (stream initiation with
// the file-transfer profile) to the FileTransferListeners. Files move over in-band bytestreams (XEP-0047),
// so two clients of this kind can exchange them through the server alone. The listeners belong to the
// connection, so any manager of the same connection can remove them.
package org.jivesoftware.smackx.filetransfer;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

public class FileTransferManager {
	private static final Map<XMPPConnection, List<FileTransferListener>> LISTENERS =
			new WeakHashMap<XMPPConnection, List<FileTransferListener>>();

	private final XMPPConnection connection;
	private final List<FileTransferListener> listeners;

	public FileTransferManager(XMPPConnection connection) {
		this.connection = connection;
		synchronized (LISTENERS) {
			List<FileTransferListener> list = LISTENERS.get(connection);
			if (list == null) {
				list = new CopyOnWriteArrayList<FileTransferListener>();
				LISTENERS.put(connection, list);
				listenForOffers(connection, list);
			}
			this.listeners = list;
		}
	}

	private static void listenForOffers(final XMPPConnection connection, final List<FileTransferListener> list) {
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				IQ offer = (IQ) packet;
				FileTransferRequest request = FileTransferRequest.fromOffer(connection, offer);
				if (request == null || list.isEmpty()) {
					IQ error = InBand.iq(null, IQ.Type.ERROR, offer.getFrom());
					error.setPacketID(offer.getPacketID());
					error.setError(new XMPPError(0, null, request == null ? "bad-request" : "forbidden", null));
					connection.sendPacket(error);
					return;
				}
				for (FileTransferListener listener : list) {
					listener.fileTransferRequest(request);
				}
			}
		}, new PacketFilter() {
			public boolean accept(Packet packet) {
				if (!(packet instanceof IQ) || ((IQ) packet).getType() != IQ.Type.SET) {
					return false;
				}
				String[] root = InBand.rootOf((IQ) packet, "profile");
				return root != null && "si".equals(root[0]) && InBand.SI.equals(root[1])
						&& InBand.SI_FILE.equals(root[2]);
			}
		});
	}

	public void addFileTransferListener(FileTransferListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeFileTransferListener(FileTransferListener listener) {
		listeners.remove(listener);
	}

	/** A transfer to the user, who must be given as a full JID (user@domain/resource). */
	public OutgoingFileTransfer createOutgoingFileTransfer(String userID) {
		if (userID == null || userID.indexOf('/') < 0) {
			throw new IllegalArgumentException("The provided user id was not a full JID (i.e. with resource part)");
		}
		return new OutgoingFileTransfer(connection, userID);
	}
}
