/*
 * Carries a message id, passed to BaseMessage, and an optional Destination; the one-argument
 * constructor leaves the destination null, so getDestination then returns null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * A request asking whether the BTS is ready
 */
public class ReadyRequest extends BaseMessage {

	private Destination destination;

	public ReadyRequest(int messageId) {
		super(messageId);
	}

	public ReadyRequest(int messageId, Destination destination) {
		super(messageId);
		this.destination = destination;
	}

	public Destination getDestination() {
		return this.destination;
	}
}
