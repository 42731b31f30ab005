package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the data of an antenna unit that the BTS reports after a query, a tilt or a toggle.
 */
public interface AntennaDevice {

	/**
	 * The unit's data as the BTS has it now.
	 * 
	 * @param unit the antenna unit
	 * @param tilt the unit's tilt
	 * @param minimum the lowest tilt the unit allows
	 * @param maximum the highest tilt the unit allows
	 * @param vswr the unit's VSWR
	 * @param enabled whether the unit is enabled
	 */
	void antennaReported(int unit, float tilt, float minimum, float maximum, float vswr, boolean enabled);

	/**
	 * The request failed.
	 * 
	 * @param unit the antenna unit
	 * @param code 117 error, 68 rejected, 28 no or unexpected reply, 85 snapshot mode, 37 stopped
	 */
	void antennaFailed(int unit, int code);
}
