package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the steps of an RF test on the BTS one after the other. Each step is measured by
 * the BTS and passed to the plan; in {@link RfTestPlan.TestMode#STOP_ON_FAILURE} mode the
 * test ends at the first failed step.
 */
public class RfTestScenario implements Scenario {

    final BtsConnection connection;

    final RfTestPlan plan;

    final RfTestPlan.TestMode mode;

    final List<RfTestStep> steps;

    int scenarioId;

    boolean started = false;

    volatile boolean cancelled = false;

    Logger logger = Logger.getLogger(getClass());

    public RfTestScenario(BtsConnection connection, RfTestPlan plan, RfTestPlan.TestMode mode, List<RfTestStep> steps) {
        this.connection = connection;
        this.plan = plan;
        this.mode = mode;
        this.steps = steps == null ? Collections.<RfTestStep>emptyList() : steps;
    }

    /**
     * Test of the single contingency step.
     */
    public RfTestScenario(BtsConnection connection, RfTestPlan plan, RfTestPlan.TestMode mode, RfTestStep contingency) {
        this(connection, plan, mode, Collections.singletonList(contingency));
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new RfTestTask().start();
    }

    /**
     * Ends the test after the step being measured; the steps done so far are reported.
     */
    @Override
    public boolean stop() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    final Object runSteps() {
        if (CoreAssetFactory.isSnapshotMode()) {
            plan.onError(85);
            return false;
        }
        if (steps.isEmpty()) {
            plan.onError(RfTestPlan.CODE_NO_STEPS);
            return false;
        }
        int passed = 0;
        int failed = 0;
        for (int index = 0; index < steps.size() && !cancelled; index++) {
            RfTestStep step = steps.get(index);
            scenarioId = connection.createScenario();
            connection.sendToBTS(new RfTestRequest(scenarioId, index + 1, step.getFrequency(), step.getPower()));
            plan.onStepStarted(step);
            BtsMessage reply = connection.receiveFromBTS(scenarioId, step.getTimeout());
            connection.deleteScenario(scenarioId);
            if (cancelled) {
                break;
            }
            if (reply == null) {
                logger.error("no reply from the BTS");
                plan.onError(28);
                return false;
            }
            if (reply.isError()) {
                plan.onError(117);
                return false;
            }
            if (reply instanceof RejectMessage) {
                plan.onError(68);
                return false;
            }
            if (!(reply instanceof ScenarioMessage)) {
                plan.onError(28);
                return false;
            }
            ScenarioMessage result = (ScenarioMessage) reply;
            boolean ok = result.getCode() == 34;
            plan.onStepResult(step, ok, Float.parseFloat(result.getValue()));
            if (ok) {
                passed++;
            } else {
                failed++;
                if (mode == RfTestPlan.TestMode.STOP_ON_FAILURE) {
                    break;
                }
            }
        }
        plan.onFinished(passed, failed);
        return true;
    }

    class RfTestTask extends BackgroundTask {

        @Override
        protected Object execute() {
            return runSteps();
        }

        @Override
        protected void finished() {
            started = false;
        }
    }
}
