/*
 * Carries a message id and the destination a scenario start is sent to; no setter changes either
 * after construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts a scenario
 */
public class ScenarioStartMessage extends BaseMessage {

	private BtsMessage.Destination destination;

	public ScenarioStartMessage(int messageId, BtsMessage.Destination destination) {
		super(messageId);
		this.destination = destination;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
