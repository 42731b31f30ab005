package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Sends one backhaul request to the BTS in a background task and reports the
 * parameters of the reply to the {@link BackhaulParams}.
 */
abstract class BackhaulParamsScenario extends RequestScenario<BackhaulParamsMessage> {

	final BackhaulParams params;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;

	BackhaulParamsScenario(BtsConnection connection, BackhaulParams params) {
		super(connection, BackhaulParamsMessage.class);
		this.params = params;
	}

	@Override
	protected long timeout() {
		return timeout;
	}

	@Override
	protected void received(BackhaulParamsMessage message) {
		params.backhaulReported(message.getAddress(), message.getNetmask(), message.getGateway(),
				message.getOptions());
	}

	@Override
	protected void failed(int code) {
		params.backhaulFailed(code);
	}
}
