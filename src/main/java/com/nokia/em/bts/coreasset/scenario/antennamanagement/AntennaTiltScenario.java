/*
 * Builds an antenna scenario that sends the TILT request for the unit at the given index, with
 * minimum then maximum tilt as its two request arguments.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets the tilt range of an antenna unit.
 */
public class AntennaTiltScenario extends AntennaDeviceScenario {

	public AntennaTiltScenario(BtsConnection connection, AntennaDevice device, int index, float minimum, float maximum,
			BtsMessage.Destination messageType) {
		super(connection, device, AntennaRequest.TILT, index, new Object[] { minimum, maximum }, messageType);
	}
}
