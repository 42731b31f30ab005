package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Collections;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HardwareConfigMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Reads the hardware configuration of the BTS and passes it to the sink.
 *
 */
public class HwAsyncScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwEventSink sink;

	private int scenarioId;

	boolean running;

	private boolean stopped;

	public HwAsyncScenario(BtsConnection connection, HwEventSink sink) {
		super();
		this.connection = connection;
		this.sink = sink;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		new HwAsyncScenarioTask(this).start();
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
			sink.onCode(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "config", "read",
				Collections.emptyList()));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);
		if (reply != null && reply.isError()) {
			logger.error("configuration request failed");
			sink.onCode(117);
		} else if (reply instanceof HardwareConfigMessage) {
			sink.onMessage(((HardwareConfigMessage) reply).getConfig());
		} else if (reply instanceof RejectMessage) {
			sink.onCode(68);
		} else if (reply == null && stopped) {
			sink.onCode(87);
		} else {
			sink.onCode(28);
		}
		return true;
	}

}
