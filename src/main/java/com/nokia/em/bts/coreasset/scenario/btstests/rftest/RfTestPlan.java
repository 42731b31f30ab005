package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Receives the progress and the results of an RF test.
 */
public interface RfTestPlan {

    /**
     * What the test does after a failed step.
     */
    enum TestMode {
        /** The test ends at the first failed step. */
        STOP_ON_FAILURE,
        /** All steps are run. */
        CONTINUE_ON_FAILURE
    }

    /** Error code: the test has no steps. */
    int CODE_NO_STEPS = 1;

    /**
     * A step has been sent to the BTS.
     */
    void onStepStarted(RfTestStep step);

    /**
     * The BTS has measured a step.
     */
    void onStepResult(RfTestStep step, boolean passed, float value);

    /**
     * The test has ended with these counts of passed and failed steps.
     */
    void onFinished(int passed, int failed);

    /**
     * The test could not be run.
     */
    void onError(int code);
}
