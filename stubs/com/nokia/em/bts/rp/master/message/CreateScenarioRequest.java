package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's request that asks the BTS for its scenarios (host type).
 */
public class CreateScenarioRequest extends BtsMessage {

	public CreateScenarioRequest(int scenarioId) {
		this(scenarioId, null);
	}

	public CreateScenarioRequest(int scenarioId, BtsMessage.ProtocolType protocolType) {
		super(scenarioId);
	}
}
