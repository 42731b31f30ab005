package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A message whose XML node holds an id: the service account the BTS created
 */
public class CoreAssetIdMessage extends CoreAssetNodeMessage {

	public CoreAssetIdMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
