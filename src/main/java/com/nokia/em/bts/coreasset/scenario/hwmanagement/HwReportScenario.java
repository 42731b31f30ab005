package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Resets the hardware units of the BTS: a warm reset brings every unit back
 * to work, a cold reset also restores the units as the BTS was installed.
 *
 */
public class HwReportScenario extends BtsExchangeScenario {

	private ReportSink sink;

	private ReportSink.Sink command;

	public HwReportScenario(BtsConnection connection, ReportSink sink,
			ReportSink.Sink command, Destination mode) {
		super(connection, mode, "hardware reset failed");
		this.sink = sink;
		this.command = command;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "unit", "reset",
				Arrays.asList(command.name()), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof CoreAssetCodeMessage) {
			sink.report(((CoreAssetCodeMessage) reply).getCode());
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		sink.report(code);
	}

}
