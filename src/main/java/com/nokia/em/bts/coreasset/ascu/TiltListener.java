package com.nokia.em.bts.coreasset.ascu;

public interface TiltListener {
	// methods
	
	/**
	 * Method to handle successful tilt change.
	 */
	public void onTiltReady();
	
	/**
	 * Method to handle failed tilt change.
	 */
	public void onTiltFailed(int code, String message);
}
