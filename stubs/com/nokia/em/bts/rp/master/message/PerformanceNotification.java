package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

/**
 * Stand-in for the master runtime's notification by which the BTS offers performance data files (host type).
 */
public class PerformanceNotification extends BtsMessage {

	private final FileTransferRequest[] fileRequests;

	public PerformanceNotification(int key, FileTransferRequest[] fileRequests) {
		super(key);
		this.fileRequests = fileRequests;
	}

	public FileTransferRequest[] getFileRequests() {
		return fileRequests;
	}

	/** The scenario key under which the files are released with a FileQueryMessage. */
	public int getKey() {
		return getScenarioId();
	}
}
