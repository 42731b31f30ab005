/*
 * Turns tilt data into the value array of an AntennaRequest.DATA command, with the lowest tilt
 * first and then the intervals.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Writes the tilt data of an antenna unit: the lowest tilt and the tilt intervals.
 */
public class AntennaDataScenario extends AntennaCommandScenario {

	public AntennaDataScenario(BtsConnection connection, AntennaCommand command, int index, Float tiltMinimum,
			Byte[] tiltIntervals, BtsMessage.Destination messageType) {
		// A null tiltIntervals array makes values throw NullPointerException before the command is
		// built.
		super(connection, command, AntennaRequest.DATA, index, values(tiltMinimum, tiltIntervals), messageType);
	}

	public AntennaDataScenario(BtsConnection connection, AntennaCommand command, int index, float tiltMinimum,
			float tiltIntervals, BtsMessage.Destination messageType) {
		// This form sends exactly two values, both boxed as Float.
		super(connection, command, AntennaRequest.DATA, index, new Object[] { tiltMinimum, tiltIntervals }, messageType);
	}

	/**
	 * Example: first 2.5 and rest {1, 3} give {2.5, 1, 3}, an array of length rest.length + 1.
	 */
	private static Object[] values(Float first, Byte[] rest) {
		Object[] values = new Object[rest.length + 1];
		values[0] = first;
		System.arraycopy(rest, 0, values, 1, rest.length);
		return values;
	}
}
