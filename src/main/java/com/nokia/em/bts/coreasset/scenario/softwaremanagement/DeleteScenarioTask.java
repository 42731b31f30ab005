/*
 * Runs the owning ScenarioExecution's execute method as a background task. When it finishes, it
 * deletes that scenario from the connection and clears the execution's active flag.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeleteScenarioTask extends BackgroundTask {
	protected Object execute() {
		return outer.execute();
	}
	DeleteScenarioTask(ScenarioExecution outer) {
		this.outer = outer;
	}
	@Override
	protected void finished() {
		outer.connection.deleteScenario(outer.scenarioId);
		outer.active = false;
	}
	final ScenarioExecution outer;
}
