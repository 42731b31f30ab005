package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A question about the tech logs of the BTS: one request, one answer, reported to the listener
 */
abstract class TechLogQueryScenario implements Scenario {
	final BtsConnection connection;
	final Destination mode;
	int scenarioId = -1;
	long timeout = 60000L;
	volatile boolean running;
	volatile boolean stopped;
	Logger log = Logger.getLogger(getClass());

	TechLogQueryScenario(BtsConnection connection, Destination mode) {
		this.connection = connection;
		this.mode = mode;
	}

	/** {@inheritDoc} */
	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException("tech log query already running");
		}
		running = true;
		stopped = false;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				return Boolean.valueOf(runScenario());
			}

			@Override
			protected void finished() {
				connection.deleteScenario(scenarioId);
				running = false;
			}
		}.start();
	}

	/** {@inheritDoc} */
	@Override
	public boolean stop() {
		boolean wasRunning = running;
		stopped = true;
		if (wasRunning) {
			connection.interruptScenario(scenarioId);
		}
		return wasRunning;
	}

	boolean runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			failed(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new TechLogQueryMessage(scenarioId, kind(), name(), files(), mode));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
		if (stopped) {
			log.debug("tech log query stopped");
			return false;
		}
		if (reply == null || reply.isFailure()) {
			log.error("tech log query failed or timed out");
			failed(reply == null ? 28 : 117);
		} else if (reply instanceof RejectMessage) {
			failed(68);
		} else if (!received(reply)) {
			log.debug("unexpected answer " + reply.getClass());
			failed(28);
		} else {
			return true;
		}
		return false;
	}

	/** What is asked (a TechLogQueryMessage kind) */
	abstract int kind();

	/** The name of the tech log asked about, or null */
	String name() {
		return null;
	}

	/** The files asked about, or null */
	List<String> files() {
		return null;
	}

	/** Reports the answer; false if it is not the one expected */
	abstract boolean received(BtsMessage reply);

	/** Reports a failure code */
	abstract void failed(int code);
}
