package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A message whose XML node nobody reads yet
 */
public class CoreAssetPeriodMessage extends CoreAssetNodeMessage {

	public CoreAssetPeriodMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
