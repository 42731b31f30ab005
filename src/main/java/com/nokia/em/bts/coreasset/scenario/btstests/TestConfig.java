package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Controller of a BTS test: receives the phases, errors, progress and results of the
 * initialisation, reset and test scenarios.
 */
public interface TestConfig {

    /**
     * Test levels of a test session. The string is sent to the BTS, the parameter value
     * is requested with the tech logs.
     */
    public enum TestLevel {
        OFF(0, 0L),
        BASIC(1, 1L),
        FULL(2, 2L);

        private final int testLevel;
        private final long paramValue;

        TestLevel(int testLevel, long paramValue) {
            this.testLevel = testLevel;
            this.paramValue = paramValue;
        }

        public String getTestLevelString() {
            return name();
        }

        public int getTestLevel() {
            return testLevel;
        }

        public long getParamValue() {
            return paramValue;
        }
    }

    /**
     * States of the initialisation, reset and test phases.
     */
    public enum InitState {
        NOT_STARTED,
        INITIALIZING_STARTED,
        INITIALIZING_STOPPED,
        INITIALIZING_FAILED,
        INITIALIZING_COMPLETED,
        RESETTING_STARTED,
        RESETTING_STOPPED,
        RESETTING_FAILED,
        RESETTING_COMPLETED,
        TESTING_STARTED,
        TESTING_FAILED,
        TESTING_STOPPED,
        TESTING_COMPLETED,
        REST_OR_ATION_FAILED
    }

    void beginInitialisation();

    void completeInitialisation();

    void beginReset();

    void beginTesting();

    void stopTesting();

    void finishTesting();

    void setInitialisationError(int code);

    void setResetError(int code);

    void reportError(int code);

    void reportProgress(int step, int result);

    void reportResult(int code);

    void reportStep(int code);

    void addStepResult(int code, String value);

    void setTimeout(int timeout);

    void restoreState(String testSet, InitState state, int errorCode);

    void prepareSnapshot();
}
