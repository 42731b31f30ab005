package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Requests the readings of one hardware sensor: the request is answered with
 * an acknowledgement, then the readings follow until the BTS ends them.
 *
 */
public class HwDataScenario extends BtsExchangeScenario {

	private HwRequestListener listener;

	/** Index of the sensor. */
	private int index;

	public HwDataScenario(BtsConnection connection, HwRequestListener listener,
			int index, Destination mode) {
		super(connection, mode, "sensor request failed");
		this.listener = listener;
		this.index = index;
	}

	@Override
	protected void launch() {
		new ScenarioStartTask(this).start();
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "sensor",
				"read", Arrays.asList(Integer.valueOf(index)), mode);
	}

	/**
	 * An accepted request goes on collecting the readings; any other answer
	 * ends the scenario.
	 */
	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof CoreAssetCodeMessage
				&& ((CoreAssetCodeMessage) reply).getCode() == HwRequestListener.CODE_36) {
			listener.onRequestWithArg(HwRequestListener.CODE_36, index);
			new ScenarioDataTask(this).start();
			return Reply.DONE;
		}
		if (reply instanceof CoreAssetCodeMessage) {
			report(((CoreAssetCodeMessage) reply).getCode());
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		listener.onRequest(code);
		ended();
	}

	@Override
	protected void reportSnapshot() {
		listener.onRequest(CODE_SNAPSHOT);
		running = false;
	}

	@Override
	protected void reportStopped() {
		listener.onCancel(CODE_STOPPED);
		ended();
	}

	/**
	 * Reports the readings until the BTS ends them or the scenario is stopped.
	 */
	Object collectData() {
		int count = 0;
		boolean done = false;
		while (!done) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply instanceof FloatValueMessage) {
				count++;
				listener.onReading(new Measurement(index,
						((FloatValueMessage) reply).getValue()));
				continue;
			}
			done = true;
			if (reply != null && reply.isError()) {
				listener.onCancel(117);
			} else if (reply instanceof CoreAssetCodeMessage) {
				listener.onCancelWithArg(((CoreAssetCodeMessage) reply).getCode(), count);
			} else if (reply == null && isCancelled()) {
				listener.onCancelWithArg(HwRequestListener.CODE_87, count);
			} else {
				listener.onCancel(HwRequestListener.CODE_28);
			}
		}
		ended();
		return true;
	}

}
