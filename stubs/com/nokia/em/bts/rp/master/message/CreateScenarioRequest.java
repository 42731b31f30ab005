package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's request that asks the BTS for its scenarios (host type).
 */
public class CreateScenarioRequest extends BtsMessage {

	private final BtsMessage.ProtocolType protocolType;

	public CreateScenarioRequest(int scenarioId) {
		this(scenarioId, null);
	}

	public CreateScenarioRequest(int scenarioId, BtsMessage.ProtocolType protocolType) {
		super(scenarioId);
		this.protocolType = protocolType;
	}

	/** The protocol the scenarios are asked for; null in the one-argument form. */
	public BtsMessage.ProtocolType getProtocolType() {
		return protocolType;
	}
}
