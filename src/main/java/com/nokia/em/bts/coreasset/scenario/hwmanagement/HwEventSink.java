package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwEventSink {

	/**
	 * Message received.
	 * 
	 * @param message
	 */
	
	public void onMessage(BtsConfig message);
	
	/**
	 * Code received.
	 * 
	 * @param code
	 */
	
	public void onCode(int code);
	
}
