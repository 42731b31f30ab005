package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Writes an offset into an antenna unit: its size in bytes and its value.
 */
public class AntennaOffsetScenario extends AntennaCommandScenario {

	public AntennaOffsetScenario(BtsConnection connection, AntennaCommand command, int index, int offsetBytes,
			float offsetData, BtsMessage.Destination messageType) {
		super(connection, command, AntennaRequest.OFFSET, index, new Object[] { offsetBytes, offsetData }, messageType);
	}
}
