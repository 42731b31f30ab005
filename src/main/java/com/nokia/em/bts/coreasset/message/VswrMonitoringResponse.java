package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Whether the BTS accepted a VSWR monitoring request
 */
public class VswrMonitoringResponse extends BaseMessage {

	private boolean successful;

	public VswrMonitoringResponse(int messageId, boolean successful) {
		super(messageId);
		this.successful = successful;
	}

	public VswrMonitoringResponse(int messageId, Node node) {
		super(messageId);
		Map<String, String> values = FileTools.parseNode(node);
		this.successful = Boolean.parseBoolean(values.get("successful"));
	}

	public boolean isSuccessful() {
		return this.successful;
	}
}
