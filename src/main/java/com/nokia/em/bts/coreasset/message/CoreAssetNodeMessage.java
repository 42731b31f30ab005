package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * A message that carries an XML node
 */
public class CoreAssetNodeMessage extends BaseMessage {

	private Node node;

	public CoreAssetNodeMessage(int messageId, Node actualMessage) {
		super(messageId);
		this.node = actualMessage;
	}

	/**
	 * Gets the XML node
	 */
	public Node getNode() {
		return this.node;
	}
}
