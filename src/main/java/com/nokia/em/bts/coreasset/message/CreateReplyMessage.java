/*
 * Reads the final reply of a created scenario from its XML node into fields at construction. The
 * node's parameters are parsed into a map. Status and timeout become numbers, with -1 passed as
 * the fallback, while id and details stay text.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The final reply of a created scenario
 */
public class CreateReplyMessage extends BaseMessage {

	private int status = -1;
	private int timeout = -1;
	private String id;
	private String details;

	/**
	 * Any failure while parsing or converting ends the constructor by exception, so no half-filled
	 * reply is made.
	 */
	public CreateReplyMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.status = (int) ReplyValues.number(values, "status", -1);
		this.timeout = (int) ReplyValues.number(values, "timeout", -1);
		this.id = values.get("id");
		this.details = values.get("details");
	}

	public int getStatusCode() {
		return this.status;
	}

	/**
	 * Returns the same value as getStatusCode.
	 */
	public int getResult() {
		return this.status;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public String getId() {
		return this.id;
	}

	public String getDetails() {
		return this.details;
	}
}
