/*
 * Holds either a command text or a file transfer, chosen by the constructor used, plus a
 * destination; the field the chosen constructor does not set stays null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts a scenario with a command or a file
 */
public class ScenarioRequest extends BaseMessage {

	private String text;
	private FileTransferRequest fileTransfer;
	private BtsMessage.Destination destination;

	/**
	 * getFileTransfer returns null for a request built this way.
	 */
	public ScenarioRequest(int messageId, String text, BtsMessage.Destination destination) {
		super(messageId);
		this.text = text;
		this.destination = destination;
	}

	/**
	 * getText returns null for a request built this way.
	 */
	public ScenarioRequest(int messageId, FileTransferRequest fileTransfer, BtsMessage.Destination destination) {
		super(messageId);
		this.fileTransfer = fileTransfer;
		this.destination = destination;
	}

	public String getText() {
		return this.text;
	}

	public FileTransferRequest getFileTransfer() {
		return this.fileTransfer;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
