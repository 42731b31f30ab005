/*
 * Mode that the BTS reports for a scenario: the constructor flattens the XML node and keeps its
 * "mode" value narrowed to int, passing -1 as the fallback to ReplyValues.number.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The mode that the BTS reports for a scenario
 */
public class ModeMessage extends BaseMessage {

	private int mode = -1;

	public ModeMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.mode = (int) ReplyValues.number(values, "mode", -1);
	}

	public int getMode() {
		return this.mode;
	}
}
