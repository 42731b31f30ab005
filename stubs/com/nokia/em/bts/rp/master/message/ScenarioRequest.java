package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's request that starts a scenario on a target of the BTS or TRS (host type).
 */
public class ScenarioRequest extends BtsMessage {

	private final String target;
	private final BtsMessage.Destination destination;

	public ScenarioRequest(int scenarioId, String target, BtsMessage.Destination destination) {
		super(scenarioId);
		this.target = target;
		this.destination = destination;
	}

	public String getTarget() {
		return target;
	}

	public BtsMessage.Destination getDestination() {
		return destination;
	}
}
