/*
 * Convenience constructors for a BTS task, each packing its arguments into the ordered parameter
 * map of TestRunBase under fixed keys. The task name and destination pass through unchanged.
 * TestRunBase sends that map in one TestRunRequest and follows the run until its final state.
 * Because parameters() fills a LinkedHashMap, the parameters keep the order in which they are
 * listed here.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Task run on the BTS under the name of its kind. The step results and the final state of
 * the task are reported to the scenario listener.
 */
public class BtsScenarioTask extends TestRunBase {

    /**
     * Passes a null destination, which TestRunBase replaces with Destination.BTS; a null listener
     * likewise becomes a NullScenarioListener.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase), null);
    }

    /**
     * flag is a Boolean, so a null flag is stored as a null parameter value rather than false.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase, int stopCondition, long scenarioId, long taskId, Boolean flag, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "scenarioId", scenarioId, "taskId", taskId, "flag", flag),
                destination);
    }

    /**
     * streamId and contingencyName sit between taskId and flag in the parameter order.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase, int stopCondition, long scenarioId, long taskId, int streamId, String contingencyName,
            Boolean flag, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "scenarioId", scenarioId, "taskId", taskId, "streamId", streamId,
                "contingencyName", contingencyName, "flag", flag), destination);
    }

    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase, int stopCondition, long scenarioId, long count, float scenarioTimeout, long taskId,
            Boolean flag, Destination destination) {
        // scenarioTimeout is given in seconds and stored under TIMEOUT in milliseconds, truncated:
        // 2.5f gives 2500. TestRunBase.getTimeout uses it as the wait for each reply only when it
        // is positive. A value below 0.001 s truncates to 0 and so falls back to the 60000 ms
        // default.
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "scenarioId", scenarioId, "count", count,
                TIMEOUT, (long) (scenarioTimeout * 1000), "taskId", taskId, "flag", flag), destination);
    }

    /**
     * Unlike the other constructors, the name comes last and taskId precedes scenarioId, both in
     * the arguments and in the resulting parameter order.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, int severity, int testCase,
            int stopCondition, long taskId, long scenarioId, String name, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "taskId", taskId, "scenarioId", scenarioId), destination);
    }

    /**
     * thirdId is sent as its own long parameter between taskId and flag.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase, int stopCondition, long scenarioId, long taskId, long thirdId, Boolean flag,
            Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "scenarioId", scenarioId, "taskId", taskId, "thirdId", thirdId,
                "flag", flag), destination);
    }

    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            int testCase, int stopCondition, long scenarioId, long taskId, long thirdId, int streamId,
            String contingencyName, Boolean flag, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition, "scenarioId", scenarioId, "taskId", taskId, "thirdId", thirdId,
                "streamId", streamId, "contingencyName", contingencyName, "flag", flag), destination);
    }

    /**
     * Here testCase is a String, so the request carries text rather than a number under the same
     * key.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            String testCase, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase), destination);
    }

    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            String testCase, int count, Destination destination) {
        // count is an int here, whereas the scenarioTimeout constructor stores a long under the
        // same key.
        super(connection, listener, name, parameters("severity", severity, "testCase", testCase, "count", count),
                destination);
    }

    /**
     * No testCase is sent; the contingency name and the two range bounds follow severity.
     */
    public BtsScenarioTask(BtsConnection connection, ScenarioListener listener, String name, int severity,
            String contingencyName, int rangesHigh, int rangesLow, Destination destination) {
        super(connection, listener, name, parameters("severity", severity, "contingencyName", contingencyName,
                "rangesHigh", rangesHigh, "rangesLow", rangesLow), destination);
    }
}
