package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwScenarioTask extends BackgroundTask {

	final HwScenario scenario;
	
	HwScenarioTask(HwScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void onFinished() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

}
