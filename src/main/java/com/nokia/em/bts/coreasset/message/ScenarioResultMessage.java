/*
 * Decodes a created scenario's reply node into a status, a managed object id and a file transfer
 * description; both status getters return the same value.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The reply to a created scenario: its status, the managed object and the file to fetch
 */
public class ScenarioResultMessage extends BaseMessage {

	private int status = -1;
	private long moId = -1;
	private FileTransferRequest fileTransfer;

	public ScenarioResultMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		// Status and moId fall back to -1 when their elements are missing or empty, and status is
		// narrowed from long to int.
		this.status = (int) ReplyValues.number(values, "status", -1);
		this.moId = ReplyValues.number(values, "moId", -1);
		// The first child named file becomes the transfer, with a password only when that key is
		// present, and without such a child the transfer is null.
		this.fileTransfer = ReplyValues.fileTransfer(node, "file");
	}

	public int getStatusCode() {
		return this.status;
	}

	public int getStatus() {
		return this.status;
	}

	public long getMoId() {
		return this.moId;
	}

	public FileTransferRequest getFileTransfer() {
		return this.fileTransfer;
	}
}
