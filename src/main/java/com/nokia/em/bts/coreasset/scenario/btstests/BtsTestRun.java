/*
 * Runs a test on the BTS through TestRunBase and also feeds a test event listener. Each step
 * message goes first to onFrame and then to the scenario listener, and onFinished fires when the
 * run completes. The public constructors differ only in which arguments become parameters, and all
 * end in the private constructor. That constructor fills in a no-op event listener when none is
 * given. A run can also be built from one map whose reserved keys carry the listeners, name and
 * destination.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test run on the BTS. The frames of the run are reported to the test event listener, the
 * step results and the final state of the run to the scenario listener.
 */
public class BtsTestRun extends TestRunBase {

    /** Map keys of the listeners and the destination of a run created from a map. */
    public static final String LISTENER = "listener";
    public static final String EVENT_LISTENER = "eventListener";
    public static final String DESTINATION = "destination";
    public static final String NAME = "name";

    /**
     * Never null, so stepResult and completed can call it without checks.
     */
    final TestEventListener eventListener;

    /**
     * The name stays null here; a null destination is sent to Destination.BTS.
     */
    public BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            int index, int start, int stop, long testcase, int stopCondition, Destination destination) {
        this(connection, listener, eventListener, null, parameters("index", index, "start", start, "stop", stop,
                "testcase", testcase, "stopCondition", stopCondition), destination);
    }

    /**
     * taskName becomes the run's name and the destination is left null, so TestRunBase sends to
     * Destination.BTS.
     */
    public BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            int severity, int testCase, String taskName, int stopCondition) {
        this(connection, listener, eventListener, taskName, parameters("severity", severity, "testCase", testCase,
                "stopCondition", stopCondition), null);
    }

    /**
     * taskId is used as the run's name. timeOutBase is stored under TIMEOUT and waits that many
     * milliseconds per reply only when positive; 0 or less gives 60000 ms.
     */
    public BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            int scenarioId, String taskId, int style, int timeOutBase, Destination destination) {
        this(connection, listener, eventListener, taskId, parameters("scenarioId", scenarioId, "style", style,
                TIMEOUT, timeOutBase), destination);
    }

    public BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            int param, String taskId, int scenarioId, int param2, int style) {
        this(connection, listener, eventListener, taskId, parameters("param", param, "scenarioId", scenarioId,
                "param2", param2, "style", style), null);
    }

    public BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            int scenarioId, String taskId, int style, int param3, int rep, boolean status, int param6, int adr,
            int timeOutBase, int triplets, String logfile) {
        this(connection, listener, eventListener, taskId, parameters("scenarioId", scenarioId, "style", style,
                "param3", param3, "rep", rep, "status", status, "param6", param6, "adr", adr, TIMEOUT, timeOutBase,
                "triplets", triplets, "logfile", logfile), null);
    }

    /**
     * Run described by a map: the listeners, the name and the destination under their keys,
     * all other entries are the parameters of the run.
     */
    public BtsTestRun(BtsConnection connection, Map<String, Object> map) {
        // Each reserved value is cast to its type, so an entry of the wrong type throws
        // ClassCastException. Absent listener or destination keys give null and thus the defaults.
        this(connection, (ScenarioListener) map.get(LISTENER), (TestEventListener) map.get(EVENT_LISTENER),
                (String) map.get(NAME), withoutKeys(map), (Destination) map.get(DESTINATION));
    }

    private BtsTestRun(BtsConnection connection, ScenarioListener listener, TestEventListener eventListener,
            String name, Map<String, Object> parameters, Destination destination) {
        super(connection, listener, name, parameters, destination);
        this.eventListener = eventListener == null ? new NullTestEventListener() : eventListener;
    }

    private static Map<String, Object> withoutKeys(Map<String, Object> map) {
        // Copies the map so the caller's map keeps its reserved keys; the copy keeps the source
        // map's iteration order, which becomes the order of the parameters.
        Map<String, Object> parameters = new LinkedHashMap<String, Object>(map);
        parameters.remove(LISTENER);
        parameters.remove(EVENT_LISTENER);
        parameters.remove(NAME);
        parameters.remove(DESTINATION);
        return parameters;
    }

    @Override
    void stepResult(ScenarioMessage message) {
        // The frame reaches the event listener before the scenario listener sees the step result.
        eventListener.onFrame(message.getStep());
        super.stepResult(message);
    }

    @Override
    void completed() {
        // TestRunBase calls this only when the BTS reports code 34, right before the run returns
        // true; stopped, failed or cancelled runs never reach onFinished.
        eventListener.onFinished();
    }
}
