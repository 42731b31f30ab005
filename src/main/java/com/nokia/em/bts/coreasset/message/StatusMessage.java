package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * A status of the BTS; also sent to the BTS with a status of its own
 */
public class StatusMessage extends BaseMessage {

	private int status = -1;

	public StatusMessage(int messageId, int status) {
		super(messageId);
		this.status = status;
	}

	public StatusMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.status = (int) ReplyValues.number(values, "status", -1);
	}

	public int getStatus() {
		return this.status;
	}

	public int getState() {
		return this.status;
	}
}
