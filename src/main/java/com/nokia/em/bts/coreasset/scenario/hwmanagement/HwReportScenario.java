package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Resets the hardware units of the BTS: a warm reset brings every unit back
 * to work, a cold reset also restores the units as the BTS was installed.
 *
 */
public class HwReportScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private ReportSink sink;

	private ReportSink.Sink command;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	private boolean running;

	private boolean stopped;

	public HwReportScenario(BtsConnection connection, ReportSink sink,
			ReportSink.Sink command, Destination mode) {
		super();
		this.connection = connection;
		this.sink = sink;
		this.command = command;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				return runScenario();
			}

			@Override
			protected void finished() {
				connection.deleteScenario(scenarioId);
				running = false;
			}
		}.start();
	}

	@Override
	public boolean stop() {
		if (running) {
			stopped = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			sink.report(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "unit", "reset",
				Arrays.asList(command.name()), mode));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply != null && reply.isError()) {
			logger.error("hardware reset failed");
			sink.report(117);
		} else if (reply instanceof CoreAssetCodeMessage) {
			sink.report(((CoreAssetCodeMessage) reply).getCode());
		} else if (reply instanceof RejectMessage) {
			sink.report(68);
		} else if (reply == null && stopped) {
			sink.report(87);
		} else {
			sink.report(28);
		}
		return true;
	}

}
