package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends one antenna request to the BTS in a background task and hands the reply to the subclass.
 */
abstract class AntennaScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private int command;
	final int unit;
	private Object[] values;
	private BtsMessage.Destination destination;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	AntennaScenario(BtsConnection connection, int command, int unit, Object[] values, BtsMessage.Destination destination) {
		this.connection = connection;
		this.command = command;
		this.unit = unit;
		this.values = values;
		this.destination = destination;
	}

	/**
	 * Starts the scenario in a background task.
	 * 
	 * @throws IllegalStateException if the scenario is already running
	 */
	@Override
	public synchronized void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		cancelled = false;
		new AntennaTask().start();
	}

	/**
	 * Stops the scenario; a running request is reported with code 37.
	 */
	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object execute() {
		boolean done = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug("snapshot mode");
			failed(85);
			finish();
			return done;
		}
		int id;
		synchronized (this) {
			if (cancelled) {
				running = false;
				failed(37);
				return done;
			}
			id = connection.createScenario();
			scenarioId = id;
		}
		connection.sendToBTS(new AntennaRequest(id, command, unit, values, destination));
		BtsMessage reply = connection.receiveFromBTS(id, timeout);
		if (isCancelled()) {
			failed(37);
		} else if (reply != null && reply.isError()) {
			logger.error("antenna request failed");
			failed(117);
		} else if (reply instanceof RejectMessage) {
			failed(68);
		} else if (reply == null || !(done = received(reply))) {
			logger.error("no antenna reply: " + reply);
			failed(28);
		}
		connection.deleteScenario(id);
		finish();
		return done;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized void finish() {
		running = false;
	}

	/**
	 * Reports the reply.
	 * 
	 * @return false if the reply is not one that the scenario expects
	 */
	abstract boolean received(BtsMessage reply);

	/**
	 * Reports a failure code.
	 */
	abstract void failed(int code);

	private class AntennaTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return AntennaScenario.this.execute();
		}
	}
}
