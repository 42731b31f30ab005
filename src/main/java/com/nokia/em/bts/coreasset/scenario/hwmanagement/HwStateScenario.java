package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Sets the state of a hardware unit. The BTS answers with the new state of
 * each unit that changed: only the requested unit, or with the extended
 * request the unit and the units that depend on it. The BTS writes a record
 * of the change into its state log when asked to.
 *
 */
public class HwStateScenario extends BtsExchangeScenario {

	private HwStateRequest request;

	/** Whether the units that depend on the unit change too. */
	private boolean extended;

	/** Whether the scenario runs in a background task. */
	private boolean async = true;

	/** Whether the BTS records the change in its state log. */
	private boolean fileRecord;

	/** The requested unit. */
	private int unitId;

	public HwStateScenario(BtsConnection connection, HwStateRequest request,
			Destination mode) {
		super(connection, mode, "unit state request failed");
		this.request = request;
	}

	public HwStateScenario(BtsConnection connection, HwStateRequest request,
			Destination mode, boolean extended, boolean async, boolean fileRecord) {
		this(connection, request, mode);
		this.extended = extended;
		this.async = async;
		this.fileRecord = fileRecord;
	}

	@Override
	protected void launch() {
		if (async) {
			super.launch();
			return;
		}
		runScenario();
		ended();
	}

	@Override
	protected Object runScenario() {
		unitId = request.getUnitId();
		return super.runScenario();
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "unit", "state",
				Arrays.asList(Integer.valueOf(unitId), request.getState(),
						Boolean.valueOf(extended), Boolean.valueOf(fileRecord)),
				mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof ResourceStateMessage) {
			// one answer per changed unit, the requested unit last
			request.onStateChange(reply.getValueOne(),
					((ResourceStateMessage) reply).getCode());
			return reply.getValueOne() == unitId ? Reply.DONE : Reply.NEXT;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		request.onStateChange(unitId, code);
	}

}
