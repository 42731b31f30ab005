package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends one backhaul request to the BTS in a background task and reports the
 * parameters of the reply to the {@link BackhaulParams}.
 */
abstract class BackhaulParamsScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	final BackhaulParams params;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	BackhaulParamsScenario(BtsConnection connection, BackhaulParams params) {
		this.connection = connection;
		this.params = params;
	}

	@Override
	public synchronized void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		cancelled = false;
		new BackhaulTask().start();
	}

	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * @return the request to send under the scenario id
	 */
	abstract BtsMessage request(int id);

	Object execute() {
		boolean done = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			params.backhaulFailed(85);
			finish();
			return done;
		}
		int id = open();
		if (id < 0) {
			params.backhaulFailed(37);
			finish();
			return done;
		}
		connection.sendToBTS(request(id));
		BtsMessage reply = connection.receiveFromBTS(id, timeout);
		if (isCancelled()) {
			params.backhaulFailed(37);
		} else if (reply != null && reply.isError()) {
			logger.error("backhaul request failed");
			params.backhaulFailed(117);
		} else if (reply instanceof BackhaulParamsMessage) {
			BackhaulParamsMessage message = (BackhaulParamsMessage) reply;
			params.backhaulReported(message.getAddress(), message.getNetmask(), message.getGateway(),
					message.getOptions());
			done = true;
		} else if (reply instanceof RejectMessage) {
			params.backhaulFailed(68);
		} else {
			logger.error("no backhaul reply: " + reply);
			params.backhaulFailed(28);
		}
		connection.deleteScenario(id);
		finish();
		return done;
	}

	private synchronized int open() {
		if (cancelled) {
			return -1;
		}
		scenarioId = connection.createScenario();
		return scenarioId;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized void finish() {
		running = false;
	}

	private class BackhaulTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return BackhaulParamsScenario.this.execute();
		}
	}
}
