/*
 * Background task that runs the owner's executeScenario(true) and clears the owner's started flag
 * in finished. Unlike the similar tasks, it deletes no scenario.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioSaveTask extends BackgroundTask {
    final FrequencyDifferenceScenario owner;

    ScenarioSaveTask(FrequencyDifferenceScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {
        return owner.executeScenario(true);
    }

    @Override
    protected void finished() {
        owner.started = false;
    }
}
