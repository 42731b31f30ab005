/*
 * Carries a message id, a command text and a destination for a running scenario; the two-argument
 * constructor leaves the destination null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A command to a running scenario
 */
public class ScenarioMessage2 extends BaseMessage {

	private String text;
	private BtsMessage.Destination destination;

	public ScenarioMessage2(int messageId, String text) {
		super(messageId);
		this.text = text;
	}

	/**
	 * All three values are stored as given, without checks.
	 */
	public ScenarioMessage2(int messageId, String text, BtsMessage.Destination destination) {
		super(messageId);
		this.text = text;
		this.destination = destination;
	}

	public String getText() {
		return this.text;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
