/*
 * Maps each direct parameter child of a reply's XML node to a key and value pair of longs.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The session parameters of a BTS, by parameter key
 */
public class SessionIdResponse extends BaseMessage {

	private Map<Long, Long> parameters = new HashMap<Long, Long>();

	public SessionIdResponse(int messageId, Node node) throws Exception {
		super(messageId);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equals("parameter")) {
				Map<String, String> values = FileTools.parseNode(children.item(i));
				// A later parameter with the same key replaces the earlier one; a missing or
				// non-numeric key or value makes Long.valueOf throw, failing the constructor.
				this.parameters.put(Long.valueOf(values.get("key")), Long.valueOf(values.get("value")));
			}
		}
	}

	/**
	 * Returns the map held by this message, not a copy.
	 */
	public Map<Long, Long> getParameters() {
		return this.parameters;
	}
}
