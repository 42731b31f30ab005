package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Watches the states of the hardware units until it is interrupted. The BTS
 * reports the state of every unit, or only of the units that are out of work
 * when the watch is not active.
 *
 */
public class InterruptibleScenario extends BtsExchangeScenario {

	private InterruptListener listener;

	private boolean active;

	public InterruptibleScenario(BtsConnection connection,
			InterruptListener listener, boolean active, Destination mode) {
		super(connection, mode, "unit watch failed");
		this.listener = listener;
		this.active = active;
	}

	/**
	 * Creates the scenario before the task starts, so that stop() reaches it.
	 */
	@Override
	protected void launch() {
		scenarioId = connection.createScenario();
		super.launch();
	}

	@Override
	protected int createScenario() {
		return scenarioId;
	}

	/**
	 * Waits for the replies until the watch is interrupted.
	 */
	@Override
	protected BtsMessage receiveFromBTS() {
		return connection.receiveFromBTS(scenarioId);
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "unit", "watch",
				Arrays.asList(Boolean.valueOf(active)), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof ResourceStateMessage) {
			listener.onStateChange(((ResourceStateMessage) reply).getCode());
			return Reply.NEXT;
		}
		if (reply == null) {
			listener.onInterrupt();
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		listener.onStateChange(code);
	}

}
