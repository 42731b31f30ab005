package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A request for the status of one hardware unit, and the receiver of the
 * answer.
 *
 */
public interface HwStatusRequest {

	/**
	 * @return id of the unit whose status is asked
	 */

	int getUnitId();

	/**
	 * Status code received: 34 working, 29 blocked, 30 failed, 31 unavailable,
	 * or a failure code of the scenario.
	 * 
	 * @param code
	 */

	void onStatus(int code);

}
