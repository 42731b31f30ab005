package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A message whose XML node holds values: the battery backup settings
 */
public class CoreAssetValueMessage extends CoreAssetNodeMessage {

	public CoreAssetValueMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
