package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request for the status of a file operation, or of a file against a checksum
 */
public class FileOperationStatusRequest extends BaseMessage {

	private int operation;
	private String fileName;
	private long checksum;
	private BtsMessage.Destination destination;

	public FileOperationStatusRequest(int messageId, int operation, String fileName, long checksum,
			BtsMessage.Destination destination) {
		super(messageId);
		this.operation = operation;
		this.fileName = fileName;
		this.checksum = checksum;
		this.destination = destination;
	}

	public int getOperation() {
		return this.operation;
	}

	/** The file to check, or null for the status of the operation. */
	public String getFileName() {
		return this.fileName;
	}

	/** The Adler-32 checksum that the file must have. */
	public long getChecksum() {
		return this.checksum;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
