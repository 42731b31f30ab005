package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request for the events of the software activation of the BTS
 */
public class SoftwareEventRequest extends BaseMessage {

	private BtsMessage.Destination destination;

	public SoftwareEventRequest(int messageId, BtsMessage.Destination destination) {
		super(messageId);
		this.destination = destination;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
