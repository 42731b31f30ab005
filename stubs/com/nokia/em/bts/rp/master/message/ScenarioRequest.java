package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's request that starts a scenario on a target of the BTS or TRS (host type).
 */
public class ScenarioRequest extends BtsMessage {

	private final String target;

	public ScenarioRequest(int scenarioId, String target, BtsMessage.Destination destination) {
		super(scenarioId);
		this.target = target;
	}

	public String getTarget() {
		return target;
	}
}
