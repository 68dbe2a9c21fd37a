// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.FileTransferRequest (patched aSmack used by the
// chat code): a file someone offers to send (stream initiation, file-transfer profile), to accept or reject.
package org.jivesoftware.smackx.filetransfer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.XmlUtil;
import org.xmlpull.v1.XmlPullParser;

public class FileTransferRequest {
	private final XMPPConnection connection;
	private final IQ offer;
	private String sessionID;
	private String fileName;
	private long fileSize;
	private String description;
	private boolean inBandOffered;

	private FileTransferRequest(XMPPConnection connection, IQ offer) {
		this.connection = connection;
		this.offer = offer;
	}

	/** Reads a stream initiation offer; null when it is not a usable file offer. */
	static FileTransferRequest fromOffer(XMPPConnection connection, IQ offer) {
		FileTransferRequest request = new FileTransferRequest(connection, offer);
		try {
			XmlPullParser parser = XmlUtil.parserAt(offer.getChildElementXML());
			request.sessionID = parser.getAttributeValue(null, "id");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("file".equals(name)) {
					request.fileName = parser.getAttributeValue(null, "name");
					String size = parser.getAttributeValue(null, "size");
					request.fileSize = size == null ? 0 : Long.parseLong(size.trim());
				} else if ("desc".equals(name)) {
					request.description = XmlUtil.readText(parser);
				} else if ("value".equals(name)) {
					if (InBand.IBB.equals(XmlUtil.readText(parser).trim())) {
						request.inBandOffered = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return request.sessionID == null || request.fileName == null ? null : request;
	}

	public String getFileName() {
		return fileName;
	}

	/** The description the sender gave the file, or null. */
	public String getDescription() {
		return description;
	}

	/** The full JID of the sender. */
	public String getRequestor() {
		return offer.getFrom();
	}

	/** Accepts the offer; the file moves once IncomingFileTransfer.recieveFile is called. */
	public IncomingFileTransfer accept() {
		return new IncomingFileTransfer(this);
	}

	/** Turns the offer down. */
	public void reject() {
		rejectWith("forbidden");
	}

	void rejectWith(String condition) {
		IQ error = InBand.iq(null, IQ.Type.ERROR, offer.getFrom());
		error.setPacketID(offer.getPacketID());
		error.setError(new XMPPError(0, null, condition, null));
		connection.sendPacket(error);
	}

	XMPPConnection getConnection() {
		return connection;
	}

	IQ getOffer() {
		return offer;
	}

	String getSessionID() {
		return sessionID;
	}

	long getFileSize() {
		return fileSize;
	}

	boolean isInBandOffered() {
		return inBandOffered;
	}
}
