/*
 * Gives empty bodies for onEvent, onError and onEventWithArg, so subclasses override only the
 * callbacks they need.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public abstract class HwEventAdapter implements HwEventListener {

	@Override
	public void onEvent(int code, String data) {
		// ignore
	}

	@Override
	public void onError(int code, String data) {
		// ignore 
	}

	@Override
	public void onEventWithArg(int code, String data, int arg) {
		// ignore
	}

}
