package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * The skeleton of a scenario that sends one request to the BTS and reads the
 * replies in a background task: the scenario is created, the request sent,
 * the replies received until one ends the exchange, and the end reported to
 * the listener of the subclass. A reply that the subclass does not read ends
 * the exchange with a failure code: 117 when the BTS fails, 68 when it
 * rejects, 87 when the scenario was stopped and 28 when no reply came. In
 * snapshot mode there is no BTS to ask and 85 is reported.
 *
 */
public abstract class BtsExchangeScenario implements Scenario {

	/** Code of the end in snapshot mode. */
	protected static final int CODE_SNAPSHOT = 85;

	/** Code of the end when the scenario was stopped. */
	protected static final int CODE_STOPPED = 87;

	/** Code of the end when the BTS failed. */
	protected static final int CODE_ERROR = 117;

	/** Code of the end when the BTS rejected the request. */
	protected static final int CODE_REJECTED = 68;

	/** Code of the end when the BTS did not answer as expected. */
	protected static final int CODE_NO_REPLY = 28;

	/** What readReply() made of a reply. */
	protected enum Reply {
		/** Read; the exchange goes on with the next reply. */
		NEXT,
		/** Read and reported; it ends the exchange. */
		DONE,
		/** Not read: the common failure codes report it. */
		OTHER
	}

	protected Logger logger = Logger.getLogger(getClass());

	protected BtsConnection connection;

	protected Destination mode = Destination.BTS;

	/** Public: the tasks of the GPS scenarios end the scenario through it. */
	public int scenarioId;

	/** Public: the tasks of the GPS scenarios end the scenario through it. */
	public boolean running;

	protected volatile boolean stopped;

	/** Logged when the BTS fails. */
	private String failure;

	protected BtsExchangeScenario(BtsConnection connection, Destination mode,
			String failure) {
		super();
		this.connection = connection;
		this.mode = mode;
		this.failure = failure;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		launch();
	}

	@Override
	public boolean stop() {
		if (running) {
			stopped = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Runs the exchange in a background task that ends the scenario when done.
	 */
	protected void launch() {
		new BackgroundTask() {
			@Override
			protected Object execute() {
				return runScenario();
			}

			@Override
			protected void finished() {
				finish();
			}
		}.start();
	}

	/**
	 * Deletes the scenario in the BTS; the scenario can be started again.
	 */
	protected void finish() {
		connection.deleteScenario(scenarioId);
		running = false;
	}

	/**
	 * The exchange: creates the scenario, sends the request and reports the
	 * replies.
	 */
	protected Object runScenario() {
		if (isSnapshot()) {
			return true;
		}
		scenarioId = createScenario();
		connection.sendToBTS(createRequest());
		receiveReplies();
		return true;
	}

	/**
	 * Reports the snapshot code when in snapshot mode.
	 * 
	 * @return true in snapshot mode: there is no BTS to ask
	 */
	protected boolean isSnapshot() {
		if (CoreAssetFactory.isSnapshotMode()) {
			reportSnapshot();
			return true;
		}
		return false;
	}

	protected int createScenario() {
		return connection.createScenario();
	}

	protected BtsMessage receiveFromBTS() {
		return connection.receiveFromBTS(scenarioId, timeout());
	}

	/**
	 * @return milliseconds to wait for each reply
	 */
	protected long timeout() {
		return 60000L;
	}

	/**
	 * Receives the replies until one ends the exchange; a reply that
	 * readReply() does not read is reported with its failure code.
	 * 
	 * @return false when a failure code was reported, true when a reply ended
	 *         the exchange or the scenario was stopped
	 */
	protected boolean receiveReplies() {
		while (true) {
			BtsMessage reply = receiveFromBTS();
			Reply read = readReply(reply);
			if (read == Reply.NEXT) {
				continue;
			}
			if (read == Reply.DONE) {
				return true;
			}
			if (reply != null && reply.isError()) {
				logger.error(failure);
				report(CODE_ERROR);
			} else if (reply instanceof RejectMessage) {
				report(CODE_REJECTED);
			} else if (reply == null && stopped) {
				reportStopped();
				return true;
			} else {
				report(CODE_NO_REPLY);
			}
			return false;
		}
	}

	/**
	 * @return the request of the exchange, for scenarioId
	 */
	protected abstract BtsMessage createRequest();

	/**
	 * Reads a reply of the BTS, or null when none came in time or the scenario
	 * was stopped.
	 */
	protected abstract Reply readReply(BtsMessage reply);

	/**
	 * Reports a code to the listener.
	 */
	protected abstract void report(int code);

	protected void reportSnapshot() {
		report(CODE_SNAPSHOT);
	}

	protected void reportStopped() {
		report(CODE_STOPPED);
	}

}
