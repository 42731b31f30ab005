package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that stops a scenario
 */
public class StopScenarioMessage extends BaseMessage {

	public StopScenarioMessage(int messageId) {
		super(messageId);
	}
}
