/*
 * Timer action for a TimedScenario. While the owner's enabled flag is set, each tick calls poll.
 * Once the flag is cleared, the next tick cancels the owner's timerListener with the shared
 * TimerService, so no further ticks arrive.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.poseidon.util.timer.TimerService;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Polls the scenario while it is enabled, otherwise cancels the timer.
 */
class PollAction implements ActionListener {
    
    final TimedScenario owner;

    PollAction(TimedScenario timedScenario) {
        owner = timedScenario;
    }

    @Override
        public void actionPerformed(ActionEvent e) {
            if (owner.enabled) {
                owner.poll();
            } else {
                TimerService.getInstance().cancel(owner.timerListener);
            }
        }

}
