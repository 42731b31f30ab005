package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback for request and cancel codes and for readings.
 *
 */
public interface HwRequestListener {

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
	
	/**
	 * @param code
	 */
	
	void onRequest(int code);

	/**
	 * @param code
	 * @param arg
	 */
	
	void onRequestWithArg(int code, int arg);
	
	/**
	 * @param code
	 */
	
	void onCancel(int code);

	/**
	 * @param code
	 * @param arg
	 */
	
	void onCancelWithArg(int code, int arg);

	/**
	 * Reading received.
	 * 
	 * @param measurement
	 */
	
	void onReading(Measurement measurement);
	
}
