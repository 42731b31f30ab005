package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that ends a scenario
 */
public class ScenarioMessage3 extends BaseMessage {

	public ScenarioMessage3(int messageId) {
		super(messageId);
	}
}
