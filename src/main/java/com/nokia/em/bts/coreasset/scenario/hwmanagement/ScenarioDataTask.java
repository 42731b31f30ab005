/*
 * Runs collectData of the given HwDataScenario on a background task and returns whatever that
 * method returns as the result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioDataTask extends BackgroundTask {

	final HwDataScenario scenario;
	
	ScenarioDataTask(HwDataScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.collectData();
	}

}
