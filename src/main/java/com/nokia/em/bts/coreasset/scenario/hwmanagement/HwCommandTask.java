/*
 * Background body of an HwCommandScenario: sends the trigger request once, waits up to TIMEOUT
 * milliseconds for a single reply, and reports one outcome to the scenario's controller. In
 * snapshot mode nothing is sent and code 85 is reported at once. finished then deletes the
 * scenario on the connection and clears started, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.coreasset.message.ResourceStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwCommandTask extends BackgroundTask {

	/**
	 * Log texts, stored encoded.
	 */
	private static final String[] TEXTS = { decode(""), decode("") };

	final HwCommandScenario scenario;
	
	HwCommandTask(HwCommandScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.logger.debug(TEXTS[0]);
			
			scenario.controller.reportCode(HwStateCallback.CODE_85);
			
			return null;
		}
		
		BtsMessage request = scenario.createMessage();

		scenario.connection.sendToBTS(request);

		BtsMessage reply = scenario.connection.receiveFromBTS(
				scenario.scenarioId, HwCommandScenario.TIMEOUT);

		boolean done = false;

		// Error replies are checked before reply types: they report 117 and return false, while
		// every other path returns null.
		if (reply != null && reply.isError()) {
			scenario.controller.reportCode(117);

			scenario.logger.error(TEXTS[1]);

			return false;
		} else if (reply instanceof ResourceStateMessage) {
			done = true;

			ResourceStateMessage message = (ResourceStateMessage) reply;

			// The code taken from a state or status reply goes through dispatch, which remaps -1
			// and 34.
			HwCommandScenario.dispatch(scenario, message.getCode());
		} else if (reply instanceof ResourceStatusMessage) {
			done = true;

			ResourceStatusMessage message = (ResourceStatusMessage) reply;

			HwCommandScenario.dispatch(scenario, message.getCode());
		} else if (reply instanceof RejectMessage) {
			done = true;

			scenario.controller.reportCode(HwStateCallback.CODE_68);
		}

		// A null or unrecognised reply counts as an abort (62) if stop set aborted, and otherwise
		// as the generic 28.
		if (!done && scenario.aborted) {
			done = true;

			scenario.controller.reportCode(62);
		}

		if (!done) {
			scenario.controller.reportCode(28);
		}
		
		return null;
	}

	@Override
	protected void finished() {
		// Releases the scenario id on the connection and clears started so that start can be
		// called again.
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}

	/**
	 * Same scheme as the scenario's decode, with a different five-key cycle.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 77;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
}
