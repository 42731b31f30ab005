package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's status reply of the BTS (host type): whether the scenario is complete.
 */
public class StatusMessage extends BtsMessage {

	private final boolean complete;

	public StatusMessage(int scenarioId, boolean complete) {
		super(scenarioId);
		this.complete = complete;
	}

	public boolean isComplete() {
		return complete;
	}
}
