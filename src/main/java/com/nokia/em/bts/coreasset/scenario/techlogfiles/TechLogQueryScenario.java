package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * A question about the tech logs of the BTS: one request, one answer, reported to the listener
 */
abstract class TechLogQueryScenario<R extends BtsMessage> extends RequestScenario<R> {
	final Destination mode;
	long timeout = 60000L;

	TechLogQueryScenario(BtsConnection connection, Class<R> replyType, Destination mode) {
		super(connection, replyType);
		this.mode = mode;
	}

	/** {@inheritDoc} */
	@Override
	public boolean stop() {
		boolean wasRunning = isRunning();
		super.stop();
		return wasRunning;
	}

	@Override
	protected BtsMessage request(int id) {
		return new TechLogQueryMessage(id, kind(), name(), files(), mode);
	}

	@Override
	protected long timeout() {
		return timeout;
	}

	/** A stopped query reports nothing */
	@Override
	protected void stopped() {
		logger.debug("tech log query stopped");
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
}
