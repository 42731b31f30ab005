/*
 * Carries a message id, the id of the BTS a scenario is started for and the message's destination;
 * all are stored as given, without checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts a scenario for a BTS
 */
public class StartMessage extends BaseMessage {

	private String btsId;
	private BtsMessage.Destination destination;

	public StartMessage(int messageId, String btsId, BtsMessage.Destination destination) {
		super(messageId);
		this.btsId = btsId;
		this.destination = destination;
	}

	public String getBtsId() {
		return this.btsId;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
