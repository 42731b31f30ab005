package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback for the codes of an interruptible scenario.
 *
 */
public interface InterruptListener {

	/**
	 * The scenario was interrupted.
	 */

	void onInterrupt();

	/**
	 * State code received.
	 * 
	 * @param code
	 */

	void onStateChange(int code);

}
