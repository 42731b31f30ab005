/*
 * Restarts the owning ScenarioRunner on an action event, then removes that runner's timer listener
 * from the shared TimerService instance.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerService;

class ClickHandler implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.restart();
        TimerService.getInstance().remove(owner.timerListener);
    }

    /**
     * The runner is read on each event and never replaced.
     */
    final ScenarioRunner owner;

    ClickHandler(
            ScenarioRunner owner
    ) {
        this.owner = owner;
    }
}
