/*
 * File event of a scenario built from its XML node: the flattened values give the "type", with -1
 * passed as the fallback, and the "file" element of the raw node is turned into a
 * FileTransferRequest by ReplyValues.fileTransfer.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * A file event of a scenario, with the file to fetch
 */
public class CoreAssetFileMessage2 extends BaseMessage {

	private int type = -1;
	private FileTransferRequest fileTransfer;

	public CoreAssetFileMessage2(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.type = (int) ReplyValues.number(values, "type", -1);
		this.fileTransfer = ReplyValues.fileTransfer(node, "file");
	}

	public int getType() {
		return this.type;
	}

	public FileTransferRequest getFileTransfer() {
		return this.fileTransfer;
	}
}
