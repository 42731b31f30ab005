/*
 * Timer action that wakes one thread waiting on the owning TimedScenario's monitor; notify must be
 * called while holding that monitor, which is why the call sits inside the synchronized block.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wakes up the thread waiting on the scenario monitor.
 */
class NotifyAction implements ActionListener {
    
    final TimedScenario owner;

    NotifyAction(TimedScenario timedScenario) {
        owner = timedScenario;
    }

    @Override
        public void actionPerformed(ActionEvent e) {
            synchronized (owner.monitor) {
                owner.monitor.notify();
            }
        }

}
