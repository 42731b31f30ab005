/*
 * Sends an AntennaRequest.QUERY command for the given unit with an empty value array; the unit's
 * data in the reply goes to the AntennaDevice.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Queries the data of an antenna unit.
 */
public class AntennaQueryScenario extends AntennaDeviceScenario {

	public AntennaQueryScenario(BtsConnection connection, AntennaDevice device, int deviceId,
			BtsMessage.Destination messageType) {
		super(connection, device, AntennaRequest.QUERY, deviceId, new Object[0], messageType);
	}
}
