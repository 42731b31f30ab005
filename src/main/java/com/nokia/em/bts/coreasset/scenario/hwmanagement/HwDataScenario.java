package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Requests the readings of one hardware sensor: the request is answered with
 * an acknowledgement, then the readings follow until the BTS ends them.
 *
 */
public class HwDataScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	BtsConnection connection;

	private HwRequestListener listener;

	/** Index of the sensor. */
	private int index;

	private Destination mode = Destination.BTS;

	int scenarioId;

	boolean running;

	boolean stopped;

	public HwDataScenario(BtsConnection connection, HwRequestListener listener,
			int index, Destination mode) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.index = index;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		new ScenarioStartTask(this).start();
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
	 * Sends the request; an accepted request goes on collecting the readings.
	 */
	Object runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onRequest(HwRequestListener.CODE_85);
			running = false;
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "sensor",
				"read", Arrays.asList(Integer.valueOf(index)), mode));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply instanceof CoreAssetCodeMessage
				&& ((CoreAssetCodeMessage) reply).getCode() == HwRequestListener.CODE_36) {
			listener.onRequestWithArg(HwRequestListener.CODE_36, index);
			new ScenarioDataTask(this).start();
			return true;
		}
		if (reply != null && reply.isError()) {
			logger.error("sensor request failed");
			listener.onRequest(117);
		} else if (reply instanceof CoreAssetCodeMessage) {
			listener.onRequest(((CoreAssetCodeMessage) reply).getCode());
		} else if (reply instanceof RejectMessage) {
			listener.onRequest(HwRequestListener.CODE_68);
		} else if (reply == null && stopped) {
			listener.onCancel(HwRequestListener.CODE_87);
		} else {
			listener.onRequest(HwRequestListener.CODE_28);
		}
		connection.deleteScenario(scenarioId);
		running = false;
		return false;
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
			} else if (reply == null && stopped) {
				listener.onCancelWithArg(HwRequestListener.CODE_87, count);
			} else {
				listener.onCancel(HwRequestListener.CODE_28);
			}
		}
		connection.deleteScenario(scenarioId);
		running = false;
		return true;
	}

}
