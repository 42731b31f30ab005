/*
 * Runs an HwAsyncScenario's runScenario on a background task, returns its result, then clears the
 * scenario's running flag once finished.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwAsyncScenarioTask extends BackgroundTask {

	final HwAsyncScenario scenario;
	
	HwAsyncScenarioTask(HwAsyncScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void finished() {
		scenario.running = false;
	}

}
