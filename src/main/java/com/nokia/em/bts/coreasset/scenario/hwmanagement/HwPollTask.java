/*
 * Calls the HwPollScenario's poll on a background task and hands back its return value as the
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwPollTask extends BackgroundTask {

	final HwPollScenario scenario;
	
	HwPollTask(HwPollScenario scenario) {
		super();
		this.scenario = scenario;
	}
	
	protected Object execute() {
		return scenario.poll();
	}

}
