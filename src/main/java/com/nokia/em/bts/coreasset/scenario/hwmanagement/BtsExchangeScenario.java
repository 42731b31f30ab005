package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * The skeleton of a scenario that sends one request to the BTS and reads the
 * replies in a background task: the scenario is created, the request sent,
 * the replies received until one ends the exchange, and the end reported to
 * the listener of the subclass. A reply that the subclass does not read ends
 * the exchange with the failure codes of {@link ExchangeScenario} (117, 68,
 * 28), or 87 when the scenario was stopped. In snapshot mode 85 is reported.
 *
 */
public abstract class BtsExchangeScenario extends ExchangeScenario {

	/** Code of the end in snapshot mode. */
	protected static final int CODE_SNAPSHOT = 85;

	/** Code of the end when the scenario was stopped. */
	protected static final int CODE_STOPPED = 87;

	/** What readReply() made of a reply. */
	protected enum Reply {
		/** Read; the exchange goes on with the next reply. */
		NEXT,
		/** Read and reported; it ends the exchange. */
		DONE,
		/** Not read: the common failure codes report it. */
		OTHER
	}

	protected Destination mode = Destination.BTS;

	/** Logged when the BTS fails. */
	private String failure;

	protected BtsExchangeScenario(BtsConnection connection, Destination mode,
			String failure) {
		super(connection);
		this.mode = mode;
		this.failure = failure;
	}

	/**
	 * @return a background task that runs the exchange and ends the scenario
	 */
	@Override
	protected BackgroundTask task() {
		return new BackgroundTask() {
			@Override
			protected Object execute() {
				return runScenario();
			}

			@Override
			protected void finished() {
				ended();
			}
		};
	}

	/**
	 * The exchange, or the snapshot code in snapshot mode.
	 */
	protected Object runScenario() {
		perform();
		return true;
	}

	/**
	 * Creates the scenario, sends the request and reports the replies.
	 */
	@Override
	protected Object exchangeWithBts() {
		scenarioId = createScenario();
		connection.sendToBTS(createRequest());
		receiveReplies();
		return true;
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
			if (reply == null && isCancelled()) {
				reportStopped();
				return true;
			}
			if (!refused(reply)) {
				report(28);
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

	/**
	 * Reports the snapshot code and the codes of {@link #refused(BtsMessage)}.
	 */
	@Override
	protected void failed(int code) {
		if (code == CODE_SNAPSHOT) {
			reportSnapshot();
			return;
		}
		if (code == 117) {
			logger.error(failure);
		}
		report(code);
	}

	protected void reportSnapshot() {
		report(CODE_SNAPSHOT);
	}

	protected void reportStopped() {
		report(CODE_STOPPED);
	}

}
