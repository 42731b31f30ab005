/*
 * Runs runScenario of the given HwDataScenario on a background task and passes its return value
 * back as the result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioStartTask extends BackgroundTask {

	final HwDataScenario scenario;
	
	ScenarioStartTask(HwDataScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.runScenario();
	}

}
