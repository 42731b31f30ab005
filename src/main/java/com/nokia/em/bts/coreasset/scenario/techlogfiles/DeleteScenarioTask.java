/*
 * Background job that logs a debug message, asks the owning handler's scenario manager to delete
 * the scenario whose id is held in scenarioId, and then clears the handler's deletePending flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeleteScenarioTask extends BackgroundTask {
	/**
	 * Set by the caller before the task runs; execute reads it, and nothing else in this class
	 * does.
	 */
	int scenarioId;
	private static final String DEBUG_MESSAGE = decode("");

	// Reverses the XOR masking of the stored text
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 96;
					break;
				default:
					mask = 71;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	protected Object getOwnerState() {
		return outer.getState();
	}

	@Override
	protected Object execute() {
		outer.logger.debug(DEBUG_MESSAGE);
		outer.scenarioManager.deleteScenario(scenarioId);
		// Reached only when deleteScenario returns normally; if it throws, deletePending stays
		// set.
		outer.deletePending = false;
		return null;
	}
	
	final TechLogScenarioHandler outer;
	
	DeleteScenarioTask(final TechLogScenarioHandler outer) {
		super();
		this.outer = outer;
	}
}
