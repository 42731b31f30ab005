package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's file sender (host type): a transfer that can be cancelled while it runs.
 */
public class FileSender {

	private volatile boolean cancelled;

	/** Asks the running transfer to stop; it ends with a FileTransferException. */
	public void cancel() {
		cancelled = true;
	}

	protected boolean isCancelled() {
		return cancelled;
	}
}
