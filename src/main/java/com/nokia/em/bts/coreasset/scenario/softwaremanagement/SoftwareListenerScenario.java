/*
 * Follows one software activation of the BTS on a background task. start() marks the scenario
 * active and launches a DeleteScenarioTask, whose work is execute(). That work sends a software
 * event request, waits for a successful ErrorResponse, passes each float value on as a step, and
 * ends with onComplete() when status 36 arrives, or with onError() and a code otherwise. stop()
 * interrupts the BTS scenario.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.SoftwareEventRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import org.apache.log4j.Logger;

/**
 * Listens to the software events of the BTS: the BTS accepts the request, reports each step of its software
 * activation and ends with the software version.
 */
public class SoftwareListenerScenario extends ScenarioExecution {

	SoftwareEventListener listener;
	Destination target = Destination.BTS;
	Logger logger = Logger.getLogger(getClass());

	public SoftwareListenerScenario(BtsConnection connection, SoftwareEventListener listener, Destination target) {
		super(connection);
		this.listener = listener;
		this.target = target;
	}

	@Override
	public void start() {
		active = true;
		(new DeleteScenarioTask(this)).start();
	}

	@Override
	public boolean stop() {
		connection.interruptScenario(scenarioId);
		return true;
	}

	@Override
	Object execute() {
		// In snapshot mode nothing is sent to the BTS: the listener gets code 85 and the run
		// returns true.
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onError(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new SoftwareEventRequest(scenarioId, target));

		BtsMessage response = connection.receiveFromBTS(scenarioId);
		if (response instanceof ErrorResponse && ((ErrorResponse) response).isSuccessful()) {
			listener.onStart();
			int step = 0;
			response = connection.receiveFromBTS(scenarioId);
			// Each step replaces the previous one. A failure afterwards reports the last step
			// reached: steps 10 and then 40 followed by a reject give onError(40), and with no
			// step at all it is 0.
			while (response instanceof FloatValueMessage) {
				step = (int) ((FloatValueMessage) response).getValue();
				listener.onStep(step);
				response = connection.receiveFromBTS(scenarioId);
			}
			if (response instanceof CoreAssetStatusMessage
					&& ((CoreAssetStatusMessage) response).getStatus() == 36) {
				listener.onComplete(step, ((CoreAssetStatusMessage) response).getDescription());
				return true;
			}
			listener.onError(step);
			return false;
		}
		// An error reply gives 117 and a reject gives 68. Anything else, including no reply, gives
		// 28 and returns null rather than false.
		if (response != null && response.isError()) {
			listener.onError(117);
			return false;
		}
		if (response instanceof RejectMessage) {
			listener.onError(68);
			return false;
		}
		listener.onError(28);
		return null;
	}
}
