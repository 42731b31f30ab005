/*
 * Request for one file operation over a list of file names on the given destination; the operation
 * is passed as a plain int code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request for a file operation on a list of files
 */
public class FileOperationListRequest extends BaseMessage {

	private int operation;
	/**
	 * The array is stored and returned as the same object, so later edits by the caller or by a
	 * reader change the request.
	 */
	private String[] fileNames;
	private BtsMessage.Destination destination;

	public FileOperationListRequest(int messageId, int operation, String[] fileNames, BtsMessage.Destination destination) {
		super(messageId);
		this.operation = operation;
		this.fileNames = fileNames;
		this.destination = destination;
	}

	public int getOperation() {
		return this.operation;
	}

	public String[] getFileNames() {
		return this.fileNames;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
