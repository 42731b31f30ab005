package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage2;
import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a named test or task on the BTS: sends its parameters in a {@link TestRunRequest}
 * and reports the step results and the final state of the run to the scenario listener.
 */
abstract class TestRunBase extends ExchangeScenario {

    /** Command that stops the run on the BTS. */
    static final String STOP_COMMAND = "stop";

    /** Parameter key of the time to wait for each reply, in milliseconds. */
    static final String TIMEOUT = "timeOutBase";

    static final long DEFAULT_TIMEOUT = 60000L;

    final ScenarioListener listener;

    final String name;

    final Map<String, Object> parameters;

    final Destination destination;

    TestRunBase(BtsConnection connection, ScenarioListener listener, String name, Map<String, Object> parameters,
            Destination destination) {
        super(connection);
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

    /**
     * Asks the BTS to stop the run; the run ends when the BTS reports it stopped.
     */
    @Override
    public boolean stop() {
        if (!isRunning()) {
            return true;
        }
        connection.sendToBTS(new ScenarioCommandMessage(getScenarioId(), STOP_COMMAND));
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
    @Override
    protected Object exchangeWithBts() {
        int scenarioId = openScenario();
        connection.sendToBTS(new TestRunRequest(scenarioId, name, parameters, destination));
        listener.onStarted();
        long timeout = getTimeout();
        while (true) {
            BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
            if (refused(reply)) {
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
                failed(ScenarioListener.CODE_STEP_28);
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

    @Override
    protected void failed(int code) {
        listener.onError(code);
    }
}
