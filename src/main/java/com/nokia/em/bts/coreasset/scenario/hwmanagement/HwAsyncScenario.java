package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Collections;

import com.nokia.em.bts.coreasset.message.HardwareConfigMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Reads the hardware configuration of the BTS and passes it to the sink.
 *
 */
public class HwAsyncScenario extends BtsExchangeScenario {

	private HwEventSink sink;

	public HwAsyncScenario(BtsConnection connection, HwEventSink sink) {
		super(connection, Destination.BTS, "configuration request failed");
		this.sink = sink;
	}

	@Override
	protected void launch() {
		new HwAsyncScenarioTask(this).start();
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "config", "read",
				Collections.emptyList());
	}

	/**
	 * The one reply ends the scenario: it is deleted before the reply is
	 * reported.
	 */
	@Override
	protected Reply readReply(BtsMessage reply) {
		connection.deleteScenario(scenarioId);
		if (reply instanceof HardwareConfigMessage) {
			sink.onMessage(((HardwareConfigMessage) reply).getConfig());
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		sink.onCode(code);
	}

}
