package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A request that sets the state of a hardware unit, and the receiver of the
 * resulting state codes.
 *
 */
public interface HwStateRequest {

	/**
	 * @return id of the unit
	 */

	int getUnitId();

	/**
	 * @return the state to set (working, blocked, failed, busy)
	 */

	String getState();

	/**
	 * State code received: 34 working, 29 blocked, 30 failed, 31 unavailable,
	 * 50 busy, or a failure code of the scenario.
	 * 
	 * @param unitId
	 * @param code
	 */

	void onStateChange(int unitId, int code);

}
