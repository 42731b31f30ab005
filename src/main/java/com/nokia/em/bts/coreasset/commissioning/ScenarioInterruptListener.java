package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for interrupting commissioning scenario.
 */
class ScenarioInterruptListener implements ActionListener {

    final ScenarioTask task;
    final int scenarioId;

    /**
     * Create new listener for interrupting the scenario
     *
     * @param task current commissioning task
     * @param scenarioId current scenario id
     */
    ScenarioInterruptListener(ScenarioTask task, int scenarioId) {
        this.task = task;
        this.scenarioId = scenarioId;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
    	task.service.connection.interruptScenario(scenarioId);
    }
}
