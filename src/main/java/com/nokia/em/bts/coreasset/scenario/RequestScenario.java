package com.nokia.em.bts.coreasset.scenario;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends one request to the BTS in a background task and reports the reply to
 * the subclass, or a failure code: 117 error, 68 rejected, 28 no or unexpected
 * reply, 85 snapshot mode, 37 stopped.
 * 
 * @param <R> the type of the reply that the scenario expects
 */
public abstract class RequestScenario<R extends BtsMessage> implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private Class<R> replyType;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	protected RequestScenario(BtsConnection connection, Class<R> replyType) {
		this.connection = connection;
		this.replyType = replyType;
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
		task().start();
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

	/**
	 * @return the background task whose work is {@link #exchange()}
	 */
	protected BackgroundTask task() {
		return new RequestTask();
	}

	/**
	 * Sends the request, waits for the reply and reports it or the failure code.
	 * 
	 * @return true if the reply was one that the scenario expects
	 */
	protected final Object exchange() {
		boolean done = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug("snapshot mode");
			failed(85);
			finish();
			return done;
		}
		int id = open();
		if (id < 0) {
			failed(37);
			finish();
			return done;
		}
		connection.sendToBTS(request(id));
		BtsMessage reply = connection.receiveFromBTS(id, timeout());
		if (stopOverridesReply() && isCancelled()) {
			failed(37);
		} else if (reply != null && reply.isError()) {
			logger.error("request failed");
			failed(117);
		} else if (reply instanceof RejectMessage) {
			failed(68);
		} else if (replyType.isInstance(reply)) {
			received(replyType.cast(reply));
			done = true;
		} else {
			logger.error("no reply: " + reply);
			failed(28);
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

	/**
	 * @return false if a reply that has come is reported even when the scenario
	 *         was stopped while it waited; true reports code 37 then
	 */
	protected boolean stopOverridesReply() {
		return true;
	}

	/**
	 * @return the request to send under the scenario id
	 */
	protected abstract BtsMessage request(int id);

	/**
	 * @return the time to wait for the reply, in milliseconds
	 */
	protected abstract long timeout();

	/**
	 * Reports the reply that the scenario expects.
	 */
	protected abstract void received(R reply);

	/**
	 * Reports a failure code.
	 */
	protected abstract void failed(int code);

	private class RequestTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return exchange();
		}
	}
}
