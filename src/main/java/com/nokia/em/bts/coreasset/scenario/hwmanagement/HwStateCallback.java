package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback for hardware state codes.
 *
 */

public interface HwStateCallback {

	public static final int CODE_27 = 27;

	public static final int CODE_28 = 28;

	public static final int CODE_29 = 29;

	public static final int CODE_30 = 30;

	public static final int CODE_31 = 31;

	public static final int CODE_85 = 85;

	public static final int CODE_87 = 87;
	
	/**
	 * Request was rejected.
	 */

	public static final int CODE_68 = 68;

	public static final int CODE_36 = 36;

	void onShutdown();

	/**
	 * State code received.
	 * 
	 * @param code
	 */
	
	void onShutdownWithCode(int code);

}
