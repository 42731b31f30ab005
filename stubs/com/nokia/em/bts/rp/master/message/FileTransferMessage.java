package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

/**
 * Stand-in for the master runtime's request that makes the BTS fetch a file (host type).
 */
public class FileTransferMessage extends BtsMessage {

	private final FileTransferRequest request;
	private final int priority;
	private final long size;

	public FileTransferMessage(int scenarioId, FileTransferRequest request, int priority, BtsMessage.Destination destination) {
		this(scenarioId, request, priority, -1L, destination);
	}

	public FileTransferMessage(int scenarioId, FileTransferRequest request, int priority, long size, BtsMessage.Destination destination) {
		super(scenarioId);
		this.request = request;
		this.priority = priority;
		this.size = size;
	}

	public FileTransferRequest getRequest() {
		return request;
	}

	public int getPriority() {
		return priority;
	}

	public long getSize() {
		return size;
	}
}
