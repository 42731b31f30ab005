/*
 * Reads a scenario status from the status child of a reply's XML node, keeping -1 when the child
 * is missing or empty; a non-numeric status makes the constructor throw.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * A status of a running scenario
 */
public class StatusMessage2 extends BaseMessage {

	private int status = -1;

	public StatusMessage2(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.status = (int) ReplyValues.number(values, "status", -1);
	}

	public int getStatus() {
		return this.status;
	}
}
