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
 * Sets the state of a hardware unit. The BTS answers with the new state of
 * each unit that changed: only the requested unit, or with the extended
 * request the unit and the units that depend on it. The BTS writes a record
 * of the change into its state log when asked to.
 *
 */
public class HwStateScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwStateRequest request;

	private Destination mode = Destination.BTS;

	/** Whether the units that depend on the unit change too. */
	private boolean extended;

	/** Whether the scenario runs in a background task. */
	private boolean async = true;

	/** Whether the BTS records the change in its state log. */
	private boolean fileRecord;

	private int scenarioId;

	private boolean running;

	private boolean stopped;

	public HwStateScenario(BtsConnection connection, HwStateRequest request,
			Destination mode) {
		super();
		this.connection = connection;
		this.request = request;
		this.mode = mode;
	}

	public HwStateScenario(BtsConnection connection, HwStateRequest request,
			Destination mode, boolean extended, boolean async, boolean fileRecord) {
		this(connection, request, mode);
		this.extended = extended;
		this.async = async;
		this.fileRecord = fileRecord;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		if (!async) {
			runScenario();
			connection.deleteScenario(scenarioId);
			running = false;
			return;
		}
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
		int unitId = request.getUnitId();
		if (CoreAssetFactory.isSnapshotMode()) {
			request.onStateChange(unitId, 85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "unit", "state",
				Arrays.asList(Integer.valueOf(unitId), request.getState(),
						Boolean.valueOf(extended), Boolean.valueOf(fileRecord)),
				mode));
		boolean done = false;
		while (!done) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			done = true;
			if (reply != null && reply.isError()) {
				logger.error("unit state request failed");
				request.onStateChange(unitId, 117);
			} else if (reply instanceof ResourceStateMessage) {
				// one answer per changed unit, the requested unit last
				request.onStateChange(reply.getValueOne(),
						((ResourceStateMessage) reply).getCode());
				done = reply.getValueOne() == unitId;
			} else if (reply instanceof RejectMessage) {
				request.onStateChange(unitId, 68);
			} else if (reply == null && stopped) {
				request.onStateChange(unitId, 87);
			} else {
				request.onStateChange(unitId, 28);
			}
		}
		return true;
	}

}
