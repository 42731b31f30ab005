/*
 * Runs a hardware scenario's runScenario() on a background task, then deletes its BTS scenario and
 * clears the scenario's running flag when the task finishes.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwScenarioRunner extends BackgroundTask {

	final HwScenario scenario;
	
	HwScenarioRunner(HwScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void finished() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

}
