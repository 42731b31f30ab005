/*
 * Background task that runs the GpsManager owner's executeScenario. Its finished method deletes
 * the owner's current scenarioId and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class GpsScenarioTask extends BackgroundTask {
    final GpsManager owner;

    GpsScenarioTask(GpsManager owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {
        return owner.executeScenario();
    }

    @Override
    protected void finished() {
        owner.scenarioService.deleteScenario(owner.scenarioId);
        owner.running = false;
    }
}
