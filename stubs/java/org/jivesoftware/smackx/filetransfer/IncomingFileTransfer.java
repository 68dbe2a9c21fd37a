// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.IncomingFileTransfer (patched aSmack used by
// the chat code): receives an accepted file over an in-band bytestream into a local file, on a thread of
// its own; getStatus/getProgress/isDone follow it.
package org.jivesoftware.smackx.filetransfer;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class IncomingFileTransfer extends FileTransfer {
	private final FileTransferRequest request;

	IncomingFileTransfer(FileTransferRequest request) {
		this.request = request;
		setSize(request.getFileSize());
	}

	/** Starts receiving the file into the given local file. */
	public void recieveFile(final File file) throws XMPPException {
		// This stub accepts only in-band bytestreams and does no checks on the target file before
		// it starts. Smack's IncomingFileTransfer also negotiates SOCKS5 bytestreams. It throws
		// IllegalArgumentException for a null or unwritable file, after trying to create a file
		// that does not exist.
		if (!request.isInBandOffered()) {
			request.rejectWith("bad-request");
			XMPPException e = new XMPPException("The sender offers no stream method this client can use.");
			fail(e);
			throw e;
		}
		final XMPPConnection connection = request.getConnection();
		final String sid = request.getSessionID();
		final String from = request.getRequestor();
		final PacketCollector collector = connection.createPacketCollector(new PacketFilter() {
			public boolean accept(Packet packet) {
				if (!(packet instanceof IQ) || ((IQ) packet).getType() != IQ.Type.SET
						|| from == null || !from.equals(packet.getFrom())) {
					return false;
				}
				String[] root = InBand.rootOf((IQ) packet, "sid");
				return root != null && InBand.IBB.equals(root[1]) && sid.equals(root[2]);
			}
		});
		IQ chosen = InBand.iq("<si xmlns=\"" + InBand.SI + "\"><feature xmlns=\"" + InBand.FEATURE_NEG
				+ "\"><x xmlns=\"jabber:x:data\" type=\"submit\"><field var=\"stream-method\"><value>" + InBand.IBB
				+ "</value></field></x></feature></si>", IQ.Type.RESULT, from);
		chosen.setPacketID(request.getOffer().getPacketID());
		setStatus(Status.negotiating_stream);
		connection.sendPacket(chosen);
		new Thread("Smack File Receiver") {
			@Override
			public void run() {
				OutputStream out = null;
				try {
					IQ open = (IQ) collector.nextResult(InBand.NEGOTIATION_TIMEOUT);
					if (open == null || !"open".equals(InBand.rootOf(open, "sid")[0])) {
						throw new XMPPException("The sender did not open the bytestream.");
					}
					InBand.answer(connection, open);
					setStatus(Status.in_progress);
					out = new FileOutputStream(file);
					long amount = 0;
					while (true) {
						IQ next = (IQ) collector.nextResult(InBand.BLOCK_TIMEOUT);
						if (next == null) {
							throw new XMPPException("The bytestream stalled.");
						}
						String element = InBand.rootOf(next, "sid")[0];
						if ("data".equals(element)) {
							byte[] block = Base64.decode(InBand.textOf(next), Base64.DEFAULT);
							out.write(block);
							amount += block.length;
							setAmount(amount);
							InBand.answer(connection, next);
						} else if ("close".equals(element)) {
							InBand.answer(connection, next);
							break;
						}
					}
					out.close();
					out = null;
					setSize(amount);
					setStatus(Status.complete);
				} catch (Exception e) {
					fail(e);
				} finally {
					collector.cancel();
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							// nothing more to do
						}
					}
				}
			}
		}.start();
	}
}
