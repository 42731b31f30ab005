package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Watches the states of the hardware units until it is interrupted. The BTS
 * reports the state of every unit, or only of the units that are out of work
 * when the watch is not active.
 *
 */
public class InterruptibleScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private InterruptListener listener;

	private boolean active;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	private boolean running;

	public InterruptibleScenario(BtsConnection connection,
			InterruptListener listener, boolean active, Destination mode) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.active = active;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		scenarioId = connection.createScenario();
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
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onStateChange(HwStateCallback.CODE_85);
			return true;
		}
		connection.sendToBTS(new ParameterRequest(scenarioId, "unit", "watch",
				Arrays.asList(Boolean.valueOf(active)), mode));
		while (true) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId);
			if (reply instanceof ResourceStateMessage) {
				listener.onStateChange(((ResourceStateMessage) reply).getCode());
				continue;
			}
			if (reply == null) {
				listener.onInterrupt();
			} else if (reply.isError()) {
				logger.error("unit watch failed");
				listener.onStateChange(117);
			} else if (reply instanceof RejectMessage) {
				listener.onStateChange(HwStateCallback.CODE_68);
			} else {
				listener.onStateChange(HwStateCallback.CODE_28);
			}
			return true;
		}
	}

}
