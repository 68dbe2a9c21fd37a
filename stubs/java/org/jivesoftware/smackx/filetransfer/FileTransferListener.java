// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.FileTransferListener (patched aSmack used by
// the chat code): told of each file someone offers to send to this client.
package org.jivesoftware.smackx.filetransfer;

public interface FileTransferListener {
	void fileTransferRequest(FileTransferRequest request);
}
