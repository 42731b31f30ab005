package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sends one request to the BTS in a background task and reports the reply to
 * the subclass, or a failure code: 117 error, 68 rejected, 28 no or unexpected
 * reply, 85 snapshot mode, 37 stopped.
 * 
 * @param <R> the type of the reply that the scenario expects
 */
public abstract class RequestScenario<R extends BtsMessage> extends ExchangeScenario {

	private Class<R> replyType;

	protected RequestScenario(BtsConnection connection, Class<R> replyType) {
		super(connection);
		this.replyType = replyType;
	}

	/**
	 * Sends the request, waits for the reply and reports it or the failure code.
	 * 
	 * @return true if the reply was one that the scenario expects
	 */
	protected final Object exchange() {
		Object done = perform();
		ended();
		return done;
	}

	@Override
	protected Object exchangeWithBts() {
		int id = openScenario();
		if (id < 0) {
			stopped();
			return false;
		}
		connection.sendToBTS(request(id));
		BtsMessage reply = connection.receiveFromBTS(id, timeout());
		if (stopOverridesReply() && isCancelled()) {
			stopped();
		} else if (refused(reply)) {
			return false;
		} else if (replyType.isInstance(reply)) {
			received(replyType.cast(reply));
			return true;
		} else {
			logger.error("no reply: " + reply);
			failed(28);
		}
		return false;
	}

	/**
	 * @return false if a reply that has come is reported even when the scenario
	 *         was stopped while it waited; true reports it stopped then
	 */
	protected boolean stopOverridesReply() {
		return true;
	}

	/**
	 * Reports that the scenario was stopped: code 37.
	 */
	protected void stopped() {
		failed(37);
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
}
