/*
 * Request message carrying one Boolean flag and, optionally, the destination it is meant for.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that carries one flag
 */
public class BooleanRequest extends BaseMessage {

	private Boolean value;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	private BtsMessage.Destination destination;

	public BooleanRequest(int messageId, Boolean value) {
		super(messageId);
		this.value = value;
	}

	public BooleanRequest(int messageId, Boolean value, BtsMessage.Destination destination) {
		super(messageId);
		this.value = value;
		this.destination = destination;
	}

	public Boolean getValue() {
		return this.value;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
