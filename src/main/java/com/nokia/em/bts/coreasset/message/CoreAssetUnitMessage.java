package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A message whose XML node holds units: the site's units for the configuration manager, an antenna unit's data for the antenna scenarios
 */
public class CoreAssetUnitMessage extends CoreAssetNodeMessage {

	public CoreAssetUnitMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
