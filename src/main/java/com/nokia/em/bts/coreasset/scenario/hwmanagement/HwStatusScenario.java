package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Asks the BTS for the status of a hardware unit.
 *
 */
public class HwStatusScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwStatusRequest request;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	private boolean running;

	private boolean stopped;

	public HwStatusScenario(BtsConnection connection, HwStatusRequest request,
			Destination mode) {
		super();
		this.connection = connection;
		this.request = request;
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
			request.onStatus(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "unit", "status",
				Arrays.asList(Integer.valueOf(request.getUnitId())), mode));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply != null && reply.isError()) {
			logger.error("unit status request failed");
			request.onStatus(117);
		} else if (reply instanceof ResourceStatusMessage) {
			request.onStatus(((ResourceStatusMessage) reply).getCode());
		} else if (reply instanceof RejectMessage) {
			request.onStatus(68);
		} else if (reply == null && stopped) {
			request.onStatus(87);
		} else {
			request.onStatus(28);
		}
		return true;
	}

}
