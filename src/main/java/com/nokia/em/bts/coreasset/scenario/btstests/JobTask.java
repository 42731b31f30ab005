/*
 * Background job that returns the result of the owning ScenarioRunner's runJob; its clean-up
 * deletes the owner's scenario through the connection and clears the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class JobTask extends BackgroundTask {

    protected Object work() {
        return owner.runJob();
    }

    @Override
    protected void cleanUp() {
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }

    final ScenarioRunner owner;

    JobTask(
            ScenarioRunner owner
    ) {
        this.owner = owner;
    }
}
