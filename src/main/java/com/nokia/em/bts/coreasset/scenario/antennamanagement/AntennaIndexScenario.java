/*
 * Sends an AntennaRequest.INDEX command to the given unit with the two indexes boxed as Integers,
 * first then second.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Writes a pair of indexes into an antenna unit.
 */
public class AntennaIndexScenario extends AntennaCommandScenario {

	public AntennaIndexScenario(BtsConnection connection, AntennaCommand command, int index, int first, int second,
			BtsMessage.Destination messageType) {
		super(connection, command, AntennaRequest.INDEX, index, new Object[] { first, second }, messageType);
	}
}
