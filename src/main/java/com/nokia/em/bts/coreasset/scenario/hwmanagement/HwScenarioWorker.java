/*
 * Runs an HwScenarioTask's scenario as a BackgroundTask: execute returns the owner's runScenario
 * result, and finished clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background worker for task.
 *
 * @see HwScenarioTask
 */
class HwScenarioWorker extends BackgroundTask {

    final HwScenarioTask owner;

	HwScenarioWorker(HwScenarioTask owner) {
		
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#execute()
	 */
	@Override
	protected Object execute() {
	
		return this.owner.runScenario();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#finished()
	 */
	@Override
	protected void finished() {
		// start throws IllegalStateException while this flag is set, so clearing it allows the
		// task to start again.
		this.owner.running = false;
		
	}
}
