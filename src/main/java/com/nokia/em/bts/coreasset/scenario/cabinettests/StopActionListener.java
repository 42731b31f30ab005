package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that stops the scenario when the execution time has elapsed.
 */
class StopActionListener implements ActionListener {

    final ScenarioTask task;

    StopActionListener(ScenarioTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stops only the task's scenario; nothing here stops the timer.
        task.scenario.stop();
    }
}
