package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sends one antenna request to the BTS in a background task and hands the reply to the subclass.
 * 
 * @param <R> the type of the reply that the subclass expects
 */
abstract class AntennaScenario<R extends BtsMessage> extends RequestScenario<R> {

	private int command;
	final int unit;
	private Object[] values;
	private BtsMessage.Destination destination;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;

	AntennaScenario(BtsConnection connection, Class<R> replyType, int command, int unit, Object[] values,
			BtsMessage.Destination destination) {
		super(connection, replyType);
		this.command = command;
		this.unit = unit;
		this.values = values;
		this.destination = destination;
	}

	@Override
	protected BtsMessage request(int id) {
		return new AntennaRequest(id, command, unit, values, destination);
	}

	@Override
	protected long timeout() {
		return timeout;
	}
}
