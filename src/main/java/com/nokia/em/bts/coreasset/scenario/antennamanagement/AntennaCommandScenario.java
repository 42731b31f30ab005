package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * An antenna request that writes data into a unit, its result reported to an {@link AntennaCommand}.
 */
abstract class AntennaCommandScenario extends AntennaScenario {

	private AntennaCommand command;

	AntennaCommandScenario(BtsConnection connection, AntennaCommand command, int type, int unit, Object[] values,
			BtsMessage.Destination destination) {
		super(connection, type, unit, values, destination);
		this.command = command;
	}

	@Override
	boolean received(BtsMessage reply) {
		if (!(reply instanceof ScenarioMessage)) {
			return false;
		}
		ScenarioMessage result = (ScenarioMessage) reply;
		command.commandCompleted(result.getStep(), result.getValue());
		return true;
	}

	@Override
	void failed(int code) {
		command.commandFailed(unit, code);
	}
}
