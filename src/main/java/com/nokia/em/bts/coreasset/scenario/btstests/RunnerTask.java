/*
 * Background task that sends a BtsScenarioRunner's scenario request to the BTS, waits for one
 * reply and turns it into a listener step code. It works directly on the runner's package-private
 * fields. When execute ends, finished clears the runner's busy flag so the runner can be started
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that sends the scenario request to the BTS and passes the reply
 * to the runner.
 */
class RunnerTask extends BackgroundTask {

    /**
     * Copied from the runner's session when execute runs; it keys both the request and the wait
     * for the reply.
     */
    int scenarioId;
    
    final BtsScenarioRunner runner;
    
    
    RunnerTask(BtsScenarioRunner runner) {
        this.runner = runner;
    }

    protected Object execute() {
        // In snapshot mode the BTS is never contacted; only CODE_STEP_85 is reported.
        if(CoreAssetFactory.isSnapshotMode()) {
            runner.log.debug(strings[1]);
            runner.listener.onStep(ScenarioListener.CODE_STEP_85);
            return true;
        }
        scenarioId = runner.session.getId();
        // The id is recorded in the shared registry before any message is sent.
        runner.registry.record(scenarioId);
        // A scenario entry for this id is created on the connection only if none exists yet, so a
        // repeated run reuses the existing one.
        if(runner.connection.getScenario(scenarioId) == null) {
            runner.connection.createScenario(scenarioId);
        }
        ScenarioRequestMessage toBts = new ScenarioRequestMessage(scenarioId, runner.session.getPayload());
        runner.connection.sendToBTS(toBts);
        // Blocks for the reply to this scenario id; the reply may be null.
        BtsMessage fromBts = runner.connection.receiveFromBTS(scenarioId);
        // An error reply is reported as step code 117 and logged, and the rest of the handling is
        // skipped.
        if(fromBts != null && fromBts.isError()) {
            runner.listener.onStep(117);
            runner.log.error(strings[0]);
            return true;
        }
        
        // Core asset replies have their code translated through dispatchStep. Anything else,
        // including a null reply because null fails instanceof, is reported as CODE_STEP_28.
        if(fromBts instanceof CoreAssetMessage) {
            CoreAssetMessage coreMessage = (CoreAssetMessage) fromBts;
            runner.dispatchStep(coreMessage.getCode());
        } else {
            runner.listener.onStep(ScenarioListener.CODE_STEP_28);
        }
        return true;
    }

    @Override
    protected void finished() {
        // Without this reset, every later call to start on the runner would throw.
        runner.busy = false;
    }

    /**
     * Log texts for this task, decoded at class load with the same five-position XOR scheme as
     * BtsScenarioRunner but with different keys.
     */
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
                        key = 57;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

}
