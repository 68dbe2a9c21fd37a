// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer (patched aSmack used by
// the chat code): offers a local file to a full JID (stream initiation) and, once accepted, sends it over an
// in-band bytestream on a thread of its own; getStatus/getProgress/isDone follow it.
package org.jivesoftware.smackx.filetransfer;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public class OutgoingFileTransfer extends FileTransfer {
	private final XMPPConnection connection;
	private final String to;

	OutgoingFileTransfer(XMPPConnection connection, String to) {
		this.connection = connection;
		this.to = to;
	}

	/** Offers the file with the description and, once accepted, sends it. */
	public void sendFile(final File file, final String description) throws XMPPException {
		// Unlike Smack, this stub does not first check whether this transfer already has a send
		// running or finished. Smack throws IllegalStateException in that case.
		if (file == null || !file.isFile() || !file.canRead()) {
			throw new IllegalArgumentException("Could not read file");
		}
		setSize(file.length());
		setStatus(Status.negotiating_transfer);
		new Thread("Smack File Sender") {
			@Override
			public void run() {
				send(file, description);
			}
		}.start();
	}

	private void send(File file, String description) {
		String sid = "jsi_" + StringUtils.randomString(10);
		StringBuilder offer = new StringBuilder("<si xmlns=\"").append(InBand.SI).append("\" id=\"").append(sid)
				.append("\" mime-type=\"application/octet-stream\" profile=\"").append(InBand.SI_FILE).append("\">");
		offer.append("<file xmlns=\"").append(InBand.SI_FILE).append("\" name=\"")
				.append(StringUtils.escapeForXML(file.getName())).append("\" size=\"").append(file.length()).append("\">");
		if (description != null) {
			offer.append("<desc>").append(StringUtils.escapeForXML(description)).append("</desc>");
		}
		// Only the in-band method is offered here, while Smack's OutgoingFileTransfer also offers
		// SOCKS5 bytestreams.
		offer.append("</file><feature xmlns=\"").append(InBand.FEATURE_NEG)
				.append("\"><x xmlns=\"jabber:x:data\" type=\"form\"><field var=\"stream-method\" type=\"list-single\">")
				.append("<option><value>").append(InBand.IBB).append("</value></option></field></x></feature></si>");
		InputStream in = null;
		try {
			IQ answer;
			try {
				answer = InBand.exchange(connection, InBand.iq(offer.toString(), IQ.Type.SET, to),
						InBand.NEGOTIATION_TIMEOUT);
			} catch (XMPPException e) {
				XMPPError error = e.getXMPPError();
				if (error != null && ("forbidden".equals(error.getCondition())
						|| "not-acceptable".equals(error.getCondition()))) {
					setStatus(Status.refused);
					return;
				}
				throw e;
			}
			String chosen = answer.getChildElementXML();
			if (chosen == null || !chosen.contains(InBand.IBB)) {
				throw new XMPPException("The receiver chose no stream method this client offers.");
			}
			setStatus(Status.negotiating_stream);
			InBand.exchange(connection, InBand.iq("<open xmlns=\"" + InBand.IBB + "\" sid=\"" + sid
					+ "\" block-size=\"" + InBand.BLOCK_SIZE + "\" stanza=\"iq\"/>", IQ.Type.SET, to),
					InBand.BLOCK_TIMEOUT);
			setStatus(Status.in_progress);
			in = new FileInputStream(file);
			byte[] block = new byte[InBand.BLOCK_SIZE];
			long amount = 0;
			int seq = 0;
			int n;
			while ((n = in.read(block)) > 0) {
				String data = Base64.encodeToString(block, 0, n, Base64.NO_WRAP);
				InBand.exchange(connection, InBand.iq("<data xmlns=\"" + InBand.IBB + "\" seq=\"" + seq + "\" sid=\""
						+ sid + "\">" + data + "</data>", IQ.Type.SET, to), InBand.BLOCK_TIMEOUT);
				seq = (seq + 1) % 65536;
				amount += n;
				setAmount(amount);
			}
			InBand.exchange(connection, InBand.iq("<close xmlns=\"" + InBand.IBB + "\" sid=\"" + sid + "\"/>",
					IQ.Type.SET, to), InBand.BLOCK_TIMEOUT);
			setStatus(Status.complete);
		} catch (Exception e) {
			fail(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// nothing more to do
				}
			}
		}
	}
}
