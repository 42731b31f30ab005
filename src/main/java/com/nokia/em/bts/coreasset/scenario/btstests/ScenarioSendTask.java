/*
 * Background task for a TimedScenario: it creates a new scenario on the connection, sends a
 * CreateScenarioMessage and interprets the first reply. On a started status, or on a core asset
 * reply, it keeps receiving messages and passing them to the owner's handleMessage until the
 * owner's cancelled flag is set. All state (ids, flags, listener, timer listener) lives on the
 * owner and is shared with PollAction and NotifyAction. When the task ends, finished wakes the
 * thread waiting on the owner.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Creates the scenario on the BTS and keeps reading its messages until it is cancelled.
 */
class ScenarioSendTask extends BackgroundTask {
    
    /**
     * Holds all shared state; this task writes scenarioId into it and reads the cancelled and
     * enabled flags.
     */
    final TimedScenario owner;

    ScenarioSendTask(TimedScenario timedScenario) {
        owner = timedScenario;
    }

        protected Object execute() {
            // In snapshot mode no scenario is created and CODE_STEP_85 is reported as an error.
            if(CoreAssetFactory.isSnapshotMode()) {
                owner.logger.debug(strings[0]);
                owner.listener.onError(ScenarioListener.CODE_STEP_85);
                return true;
            }
            // The new id is stored on the owner so handleMessage and other helpers use the same
            // scenario.
            owner.scenarioId = owner.connection.createScenario();

            CreateScenarioMessage output = new CreateScenarioMessage(owner.scenarioId,
                    owner.scenarioName,
                    owner.description,
                    owner.destination);
            owner.connection.sendToBTS(output);
            BtsMessage input = owner.connection.receiveFromBTS(owner.scenarioId);

            // An error reply is reported as the bare value 117 and logged, and nothing further is
            // read.
            if(input != null && input.isError()) {
                owner.listener.onError(117);
                owner.logger.error(strings[1]);
                return false;
            }
            if(input instanceof ScenarioResultMessage) {
                ScenarioResultMessage scenarioMessage = (ScenarioResultMessage) input;
                // Status 34 means started, 27 maps to CODE_STEP_4, 42 maps to CODE_STEP_6, and any
                // other status maps to CODE_CANCEL.
                switch(scenarioMessage.getStatus()) {
                    case 34 : {
                        
                        ScenarioSession session = new ScenarioSession(owner.scenarioName, owner.scenarioId, true);
                        // The session is registered and listeners are told before the timer is
                        // scheduled, so polling ticks happen only after start has been announced.
                        owner.registry.register(session);
                        owner.listener.onStarted();
                        if (owner.enabled) {
                            // The timer runs only when the owner is enabled; otherwise the task
                            // returns right after onStarted without reading further messages.
                            TimerService.getInstance().schedule(owner.timerListener, owner.delay);
                            do {
                                // The cancelled flag is checked before each blocking receive, so
                                // the loop ends only after cancellation and the next message
                                // arrive; a message already being waited for delays the exit.
                                if (owner.cancelled) {
                                    break;
                                }
                                input = owner.connection.receiveFromBTS(owner.scenarioId);
                                owner.handleMessage(input);
                            } while (true);
                        }
                        return false;
                    }
                    case 27 : {
                        owner.listener.onError(ScenarioListener.CODE_STEP_4);
                        return false;
                    }
                    case 42 : {
                        owner.listener.onError(ScenarioListener.CODE_STEP_6);
                        return false;
                    }
                    default : {
                        owner.listener.onError(ScenarioListener.CODE_CANCEL);
                        return false;
                    }
                }
            }
            // A core asset reply is handled first and then the same read loop follows; a null
            // reply matches neither branch and the task simply returns.
            if(input instanceof CoreAssetMessage) {
                owner.handleMessage(input);
                do {
                    if (owner.cancelled) {
                       break;
                    }
                    input = owner.connection.receiveFromBTS(owner.scenarioId);
                    owner.handleMessage(input);
                } while (true);
            }
            return false;
        }

        @Override
        protected void finished() {
            // The base class finishes its own work before the waiting thread is woken, so that
            // thread sees a completed task.
            super.finished();
            owner.wakeWaiter();
        }

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

}
