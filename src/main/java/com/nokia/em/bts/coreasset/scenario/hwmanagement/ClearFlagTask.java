package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Asynchronous worker for HwScenarioTask; clears its running flag when finished.
 */
class ClearFlagTask extends BackgroundTask {

	final HwScenarioTask owner;

	ClearFlagTask(HwScenarioTask owner) {

		this.owner = owner;
	}
	
    @Override
	protected Object execute() {

		return this.owner.runScenario();
	}


    @Override
	protected void finished() {
		this.owner.running = false;
	}
}
