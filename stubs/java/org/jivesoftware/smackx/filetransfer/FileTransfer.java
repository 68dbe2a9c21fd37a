// Stand-in for aSmack's org.jivesoftware.smackx.filetransfer.FileTransfer (patched aSmack used by the chat
// code): the state and progress of one file transfer, incoming or outgoing.
package org.jivesoftware.smackx.filetransfer;

public abstract class FileTransfer {

	public enum Status {
		initial, negotiating_transfer, negotiating_stream, in_progress, complete, refused, error, cancelled
	}

	private volatile Status status = Status.initial;
	private volatile long size;
	private volatile long amount;

	public Status getStatus() {
		return status;
	}

	/** The share of the file moved so far, 0 to 1. */
	public double getProgress() {
		return size <= 0 ? 0 : (double) amount / size;
	}

	/** True once the transfer ended: complete, refused, failed or cancelled. */
	public boolean isDone() {
		Status s = status;
		return s == Status.complete || s == Status.refused || s == Status.error || s == Status.cancelled;
	}

	void setStatus(Status status) {
		this.status = status;
	}

	void setSize(long size) {
		this.size = size;
	}

	void setAmount(long amount) {
		this.amount = amount;
	}

	void fail(Exception e) {
		e.printStackTrace();
		this.status = Status.error;
	}
}
