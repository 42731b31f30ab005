/*
 * Background task that creates a scenario through the owner's service and runs it. Its finished
 * method then deletes that scenario and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioCreateTask extends BackgroundTask {

    int scenarioId;
    final ScenarioCreator owner;

    ScenarioCreateTask(ScenarioCreator owner) {
        // Stays -1 until execute stores the id of the created scenario.
        this.scenarioId = -1;
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        scenarioId = owner.scenarioService.createScenario();
        return owner.runScenario(scenarioId);
    }

    @Override
    protected void finished() {
        owner.scenarioService.deleteScenario(scenarioId);
        owner.running = false;
    }
}
