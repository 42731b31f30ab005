/*
 * Request that makes the BTS download a software file: it bundles whether a retry is allowed, the
 * FileTransferRequest naming the file and session, and the destination. All three are set once by
 * the only constructor and returned as given.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that makes the BTS download a software file from the session the transfer request names
 */
public class DownloadRequest extends BaseMessage {

	private boolean retryAllowed;
	/**
	 * Held by reference, so changes made to the transfer request after construction show through
	 * getFileTransfer.
	 */
	private FileTransferRequest fileTransfer;
	private BtsMessage.Destination destination;

	public DownloadRequest(int messageId, boolean retryAllowed, FileTransferRequest fileTransfer,
			BtsMessage.Destination destination) {
		super(messageId);
		this.retryAllowed = retryAllowed;
		this.fileTransfer = fileTransfer;
		this.destination = destination;
	}

	public boolean isRetryAllowed() {
		return this.retryAllowed;
	}

	public FileTransferRequest getFileTransfer() {
		return this.fileTransfer;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
