package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that ends a scenario
 */
public class EndScenarioMessage extends BaseMessage {

	public EndScenarioMessage(int messageId) {
		// The message carries only its id.
		super(messageId);
	}
}
