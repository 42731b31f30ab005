/*
 * Builds an antenna scenario that sends the TOGGLE request for the unit at the given index, with
 * the enable flag as its single request argument.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Enables or disables an antenna unit.
 */
public class AntennaToggleScenario extends AntennaDeviceScenario {

	public AntennaToggleScenario(BtsConnection connection, AntennaDevice antennaComponent, int index, boolean enable,
			BtsMessage.Destination messageType) {
		super(connection, antennaComponent, AntennaRequest.TOGGLE, index, new Object[] { enable }, messageType);
	}
}
