package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.List;

/**
 * Runs the steps of an RF test on the BTS one after the other. Each step is measured by
 * the BTS and passed to the plan; in {@link RfTestPlan.TestMode#STOP_ON_FAILURE} mode the
 * test ends at the first failed step. A stop ends the test after the step being measured;
 * the steps done so far are reported.
 */
public class RfTestScenario extends ExchangeScenario {

    final RfTestPlan plan;

    final RfTestPlan.TestMode mode;

    final List<RfTestStep> steps;

    public RfTestScenario(BtsConnection connection, RfTestPlan plan, RfTestPlan.TestMode mode, List<RfTestStep> steps) {
        super(connection);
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
    protected Object exchangeWithBts() {
        if (steps.isEmpty()) {
            failed(RfTestPlan.CODE_NO_STEPS);
            return false;
        }
        int passed = 0;
        int failed = 0;
        for (int index = 0; index < steps.size(); index++) {
            RfTestStep step = steps.get(index);
            int scenarioId = openScenario();
            if (scenarioId < 0) {
                break;
            }
            connection.sendToBTS(new RfTestRequest(scenarioId, index + 1, step.getFrequency(), step.getPower()));
            plan.onStepStarted(step);
            BtsMessage reply = connection.receiveFromBTS(scenarioId, step.getTimeout());
            closeScenario();
            if (isCancelled()) {
                break;
            }
            if (refused(reply)) {
                return false;
            }
            if (!(reply instanceof ScenarioMessage)) {
                failed(28);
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

    @Override
    protected void failed(int code) {
        plan.onError(code);
    }
}
