package com.nokia.em.bts.coreasset.scenario;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Skeleton of a scenario that talks with the BTS in a background task: the
 * running guard, the stop (the open scenario is interrupted), the snapshot mode
 * (code 85), the scenario id, deleted when the task ends, and the replies that
 * end any exchange: none (28), an error (117) and a reject (68).
 */
public abstract class ExchangeScenario implements Scenario {

	protected Logger logger = Logger.getLogger(getClass());
	protected final BtsConnection connection;
	/** Public: the tasks of the GPS and hardware scenarios end the scenario through it. */
	public int scenarioId = -1;
	/** Public: the tasks of the GPS and hardware scenarios end the scenario through it. */
	public boolean running;
	private volatile boolean cancelled;

	protected ExchangeScenario(BtsConnection connection) {
		this.connection = connection;
	}

	/**
	 * Starts the scenario in a background task.
	 * 
	 * @throws IllegalStateException if the scenario is already running
	 */
	@Override
	public void start() {
		synchronized (this) {
			if (running) {
				throw new IllegalStateException();
			}
			running = true;
			cancelled = false;
		}
		launch();
	}

	/**
	 * Stops the scenario: the open scenario is interrupted.
	 */
	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Runs the scenario: starts {@link #task()}.
	 */
	protected void launch() {
		task().start();
	}

	/**
	 * @return the background task whose work is {@link #perform()} and which
	 *         then deletes the scenario
	 */
	protected BackgroundTask task() {
		return new ExchangeTask();
	}

	/**
	 * The work of the task: reports code 85 in snapshot mode, otherwise talks
	 * with the BTS.
	 */
	protected final Object perform() {
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug("snapshot mode");
			failed(85);
			return false;
		}
		return exchangeWithBts();
	}

	/**
	 * @return a new scenario id, or -1 if the scenario was stopped
	 */
	protected final synchronized int openScenario() {
		if (cancelled) {
			return -1;
		}
		scenarioId = connection.createScenario();
		return scenarioId;
	}

	/**
	 * Deletes the open scenario, if any.
	 */
	protected final synchronized void closeScenario() {
		if (scenarioId > -1) {
			connection.deleteScenario(scenarioId);
			scenarioId = -1;
		}
	}

	/**
	 * Deletes the open scenario; the scenario may be started again.
	 */
	protected final void ended() {
		closeScenario();
		synchronized (this) {
			running = false;
		}
	}

	protected final synchronized int getScenarioId() {
		return scenarioId;
	}

	protected final synchronized boolean isRunning() {
		return running;
	}

	protected final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Reports a reply that ends the exchange: none (28), an error (117) or a
	 * reject ({@link #rejectCode()}).
	 * 
	 * @return true if the reply was one of them
	 */
	protected final boolean refused(BtsMessage reply) {
		if (reply == null) {
			logger.error("no reply from the BTS");
			failed(28);
		} else if (reply.isError()) {
			logger.error("request failed");
			failed(117);
		} else if (reply instanceof RejectMessage) {
			failed(rejectCode());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * @return the code reported for a reject
	 */
	protected int rejectCode() {
		return 68;
	}

	/**
	 * Talks with the BTS and reports the result.
	 */
	protected abstract Object exchangeWithBts();

	/**
	 * Reports a failure code.
	 */
	protected abstract void failed(int code);

	private class ExchangeTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return perform();
		}

		@Override
		protected void finished() {
			ended();
		}
	}
}
