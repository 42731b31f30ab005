/*
 * Background task that runs the owner's saveData. Its finished method deletes scenarioId through
 * the owner's service and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioDataTask extends BackgroundTask {

    /**
     * This is the id that finished deletes. It stays -1 unless other code in the package sets it.
     */
    int scenarioId;
    final ScenarioDataSaver owner;

    ScenarioDataTask(ScenarioDataSaver owner) {
        this.scenarioId = -1;
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return owner.saveData();
    }

    @Override
    protected void finished() {
        owner.scenarioService.deleteScenario(scenarioId);
        owner.running = false;
    }
}
