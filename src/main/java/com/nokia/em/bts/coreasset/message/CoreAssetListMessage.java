package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A message whose XML node holds a list: the site's cells and cell groups for the configuration manager
 */
public class CoreAssetListMessage extends CoreAssetNodeMessage {

	public CoreAssetListMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
