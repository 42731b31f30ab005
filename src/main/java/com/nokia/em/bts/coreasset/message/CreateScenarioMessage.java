/*
 * Request to create a scenario on the BTS, carrying its name, an optional description and the
 * destination. Both constructors set the name and the destination; only the four-argument one sets
 * the description.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that creates a scenario on the BTS
 */
public class CreateScenarioMessage extends BaseMessage {

	private String name;
	/**
	 * Null when the three-argument constructor is used, so readers of getDescription must allow
	 * for that.
	 */
	private String description;
	private BtsMessage.Destination destination;

	public CreateScenarioMessage(int messageId, String name, BtsMessage.Destination destination) {
		super(messageId);
		this.name = name;
		this.destination = destination;
	}

	public CreateScenarioMessage(int messageId, String name, String description, BtsMessage.Destination destination) {
		super(messageId);
		this.name = name;
		this.description = description;
		this.destination = destination;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
