package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the result of a command that writes data into an antenna unit.
 */
public interface AntennaCommand {

	/**
	 * The BTS has written the data.
	 * 
	 * @param unit the antenna unit
	 * @param data the values the BTS has written, separated by commas
	 */
	void commandCompleted(int unit, String data);

	/**
	 * The command failed.
	 * 
	 * @param unit the antenna unit
	 * @param code 117 error, 68 rejected, 28 no or unexpected reply, 85 snapshot mode, 37 stopped
	 */
	void commandFailed(int unit, int code);
}
