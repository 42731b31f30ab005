package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs a named test or task on the BTS: sends its parameters in a {@link TestRunRequest}
 * and reports the step results and the final state of the run to the scenario listener.
 */
abstract class TestRunBase implements Scenario {

    /** Command that stops the run on the BTS. */
    static final String STOP_COMMAND = "stop";

    /** Parameter key of the time to wait for each reply, in milliseconds. */
    static final String TIMEOUT = "timeOutBase";

    static final long DEFAULT_TIMEOUT = 60000L;

    final BtsConnection connection;

    final ScenarioListener listener;

    final String name;

    final Map<String, Object> parameters;

    final Destination destination;

    int scenarioId;

    boolean started = false;

    Logger logger = Logger.getLogger(getClass());

    TestRunBase(BtsConnection connection, ScenarioListener listener, String name, Map<String, Object> parameters,
            Destination destination) {
        this.connection = connection;
        this.listener = listener == null ? new NullScenarioListener() : listener;
        this.name = name;
        this.parameters = parameters;
        this.destination = destination == null ? Destination.BTS : destination;
    }

    /**
     * Collects parameters given as key, value, key, value, ...
     */
    static Map<String, Object> parameters(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int index = 0; index + 1 < keysAndValues.length; index += 2) {
            map.put((String) keysAndValues[index], keysAndValues[index + 1]);
        }
        return map;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        new RunTask().start();
    }

    /**
     * Asks the BTS to stop the run; the run ends when the BTS reports it stopped.
     */
    @Override
    public boolean stop() {
        if (!started) {
            return true;
        }
        connection.sendToBTS(new ScenarioCommandMessage(scenarioId, STOP_COMMAND));
        return true;
    }

    long getTimeout() {
        Object value = parameters.get(TIMEOUT);
        if (value instanceof Number && ((Number) value).longValue() > 0) {
            return ((Number) value).longValue();
        }
        return DEFAULT_TIMEOUT;
    }

    /**
     * Reports the result of one step.
     */
    void stepResult(ScenarioMessage message) {
        listener.onStepResult(message.getStep(), message.getResult());
    }

    /**
     * Called when the BTS has completed the run.
     */
    void completed() {
    }

    /**
     * Sends the request and follows the run until its final state.
     */
    final Object runTest() {
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.onError(ScenarioListener.CODE_STEP_85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TestRunRequest(scenarioId, name, parameters, destination));
        listener.onStarted();
        long timeout = getTimeout();
        while (true) {
            BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
            if (reply == null) {
                logger.error("no reply from the BTS");
                listener.onError(ScenarioListener.CODE_STEP_28);
                return false;
            }
            if (reply.isError()) {
                listener.onError(117);
                return false;
            }
            if (reply instanceof RejectMessage) {
                listener.onError(68);
                return false;
            }
            if (reply instanceof ScenarioMessage) {
                stepResult((ScenarioMessage) reply);
                continue;
            }
            if (reply instanceof StatusMessage2) {
                listener.onWarning(((StatusMessage2) reply).getStatus());
                continue;
            }
            if (!(reply instanceof CoreAssetMessage)) {
                listener.onError(ScenarioListener.CODE_STEP_28);
                return false;
            }
            int code = ((CoreAssetMessage) reply).getCode();
            switch (code) {
                case 39:
                    listener.onStep(ScenarioListener.CODE_STEP_2);
                    continue;
                case 40:
                    listener.onStep(ScenarioListener.CODE_STEP_3);
                    continue;
                case 34:
                    listener.onStep(ScenarioListener.CODE_STEP_1);
                    completed();
                    return true;
                case 58:
                    listener.onStep(ScenarioListener.CODE_STEP_10);
                    return false;
                case 59:
                    listener.onStep(ScenarioListener.CODE_STEP_11);
                    return false;
                default:
                    listener.onStep(ScenarioListener.CODE_CANCEL);
                    return false;
            }
        }
    }

    /**
     * Runs the test in the background and removes the scenario when the run has ended.
     */
    class RunTask extends BackgroundTask {

        @Override
        protected Object execute() {
            return runTest();
        }

        @Override
        protected void finished() {
            connection.deleteScenario(scenarioId);
            started = false;
        }
    }
}
