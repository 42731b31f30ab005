package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener for the events of a polled hardware log.
 *
 */
public interface HwEventListener {

	/**
	 * Which events of the log are reported.
	 */
	public enum Filter {
		ALL, ERRORS
	}

	/**
	 * Event received.
	 * 
	 * @param code
	 * @param data
	 */

	void onEvent(int code, String data);

	/**
	 * Error received.
	 * 
	 * @param code
	 * @param data
	 */

	void onError(int code, String data);

	/**
	 * Event with an argument received.
	 * 
	 * @param code
	 * @param data
	 * @param arg
	 */

	void onEventWithArg(int code, String data, int arg);

}
