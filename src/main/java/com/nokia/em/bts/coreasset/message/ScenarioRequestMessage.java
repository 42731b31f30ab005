/*
 * Carries either an opaque payload or a licence id with a time and a destination, chosen by the
 * constructor; fields the chosen constructor does not set keep their defaults, null or -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts a scenario with a payload or a licence
 */
public class ScenarioRequestMessage extends BaseMessage {

	private Object payload;
	private String licenceId;
	/**
	 * Stays -1 when the payload constructor is used, since only the licence constructor sets it.
	 */
	private long time = -1;
	private BtsMessage.Destination destination;

	public ScenarioRequestMessage(int messageId, Object payload) {
		super(messageId);
		this.payload = payload;
	}

	public ScenarioRequestMessage(int messageId, String licenceId, long time, BtsMessage.Destination destination) {
		super(messageId);
		this.licenceId = licenceId;
		this.time = time;
		this.destination = destination;
	}

	public Object getPayload() {
		return this.payload;
	}

	public String getLicenceId() {
		return this.licenceId;
	}

	public long getTime() {
		return this.time;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
