/*
 * Reads one scenario step's step, code and result numbers and its value text from a reply's XML
 * node; each number stays -1 when its child is missing or empty.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The result of one step of a scenario
 */
public class ScenarioMessage extends BaseMessage {

	private int step = -1;
	private int code = -1;
	private int result = -1;
	private String value;

	public ScenarioMessage(int messageId, Node node) throws Exception {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		// The int cast keeps only the low 32 bits of a number too large for an int.
		this.step = (int) ReplyValues.number(values, "step", -1);
		this.code = (int) ReplyValues.number(values, "code", -1);
		this.result = (int) ReplyValues.number(values, "result", -1);
		this.value = values.get("value");
	}

	public int getStep() {
		return this.step;
	}

	/**
	 * Returns the step number, the same value as getStep.
	 */
	public int getId() {
		return this.step;
	}

	public int getCode() {
		return this.code;
	}

	public int getResult() {
		return this.result;
	}

	public String getValue() {
		return this.value;
	}
}
