/*
 * Holds the result code read from a reply's XML node, or -1 when the node has no code child or it
 * is empty.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The result code of a scenario
 */
public class ResultMessage extends BaseMessage {

	private int code = -1;

	public ResultMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		// Long.parseLong throws on non-numeric text, and the int cast keeps only the low 32 bits
		// of a larger number.
		this.code = (int) ReplyValues.number(values, "code", -1);
	}

	public int getCode() {
		return this.code;
	}
}
