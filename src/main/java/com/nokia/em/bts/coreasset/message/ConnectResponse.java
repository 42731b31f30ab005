/*
 * Reply to a connect request: the constructor flattens the XML node into name and value pairs and
 * keeps the "result" value narrowed to int, passing -1 as the fallback to ReplyValues.number.
 * getResult and getCode return the same number.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The result of a connect request
 */
public class ConnectResponse extends BaseMessage {

	private int result = -1;

	public ConnectResponse(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.result = (int) ReplyValues.number(values, "result", -1);
	}

	public int getResult() {
		return this.result;
	}

	public int getCode() {
		return this.result;
	}
}
