/*
 * Background task that has the owning ScenarioRunner refresh its state and reports true once that
 * returns; its clean-up clears the owner's running and refreshing flags.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RefreshTask extends BackgroundTask {

    protected Object work() {
        owner.refreshState();
        return true;
    }

    @Override
    protected void cleanUp() {
        owner.running = false;
        owner.refreshing = false;
    }

    final ScenarioRunner owner;

    RefreshTask(
            ScenarioRunner owner
    ) {
        this.owner = owner;
    }
}
