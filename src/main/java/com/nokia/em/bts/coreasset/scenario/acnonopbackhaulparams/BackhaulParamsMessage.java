package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.CoreAssetNodeMessage;

/**
 * The AC non-operational backhaul parameters that the BTS reports, as their XML node
 */
public class BackhaulParamsMessage extends CoreAssetNodeMessage {

	public BackhaulParamsMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
	}
}
