/*
 * Asks the BTS for the status of one hardware unit and passes the answer to the request. The
 * request carries the unit id taken from the request object; a status reply gives its code to
 * onStatus(), and a failure code that reaches report() goes there too.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStatusMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the status of a hardware unit.
 *
 */
public class HwStatusScenario extends BtsExchangeScenario {

	private HwStatusRequest request;

	public HwStatusScenario(BtsConnection connection, HwStatusRequest request,
			Destination mode) {
		super(connection, mode, "unit status request failed");
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "unit", "status",
				Arrays.asList(Integer.valueOf(request.getUnitId())), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof ResourceStatusMessage) {
			request.onStatus(((ResourceStatusMessage) reply).getCode());
			return Reply.DONE;
		}
		// Any other reply is not taken as the answer and goes back to the caller as OTHER.
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		// A status reply and a failure code both go to onStatus(), so the request gets the same
		// callback either way.
		request.onStatus(code);
	}

}
