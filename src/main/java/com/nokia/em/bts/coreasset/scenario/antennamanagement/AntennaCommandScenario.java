/*
 * Runs one antenna write request that expects a ScenarioMessage reply, and reports either the
 * reply's value or a failure code to the AntennaCommand, tagged with the unit.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * An antenna request that writes data into a unit, its result reported to an {@link AntennaCommand}.
 */
abstract class AntennaCommandScenario extends AntennaScenario<ScenarioMessage> {

	private AntennaCommand command;

	AntennaCommandScenario(BtsConnection connection, AntennaCommand command, int type, int unit, Object[] values,
			BtsMessage.Destination destination) {
		super(connection, ScenarioMessage.class, type, unit, values, destination);
		this.command = command;
	}

	@Override
	protected void received(ScenarioMessage result) {
		// The unit comes from the AntennaScenario field, because only the value is read from the
		// reply.
		command.commandCompleted(unit, result.getValue());
	}

	@Override
	protected void failed(int code) {
		// Codes come from RequestScenario and ExchangeScenario, for example 37 when stopped and 28
		// for a missing or unexpected reply.
		command.commandFailed(unit, code);
	}
}
