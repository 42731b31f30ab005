/*
 * Opens a scenario, sends one VectorRequest, then reads replies for that scenario id until a coded
 * final reply arrives. It collects the value of each ScenarioMessage in arrival order.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.Vector;

/**
 * Fetches the result vector of the BTS test: the BTS sends one value per step and then its
 * final state; the collected values are passed to the listener. A stopped fetch reports nothing.
 */
public class VectorScenario extends ExchangeScenario {

    static final long TIMEOUT = 60000L;

    final VectorListener listener;

    final Destination destination;

    public VectorScenario(BtsConnection connection, VectorListener listener, Destination destination) {
        super(connection);
        this.listener = listener == null ? new NullVectorListener() : listener;
        this.destination = destination;
    }

    @Override
    protected Object exchangeWithBts() {
        int scenarioId = openScenario();
        // A negative id ends the fetch before anything is sent, with no listener call.
        if (scenarioId < 0) {
            return false;
        }
        connection.sendToBTS(new VectorRequest(scenarioId, destination));
        Vector<String> values = new Vector<String>();
        while (true) {
            // TIMEOUT, 60000 ms, bounds the wait for each reply, not the whole fetch.
            BtsMessage reply = connection.receiveFromBTS(scenarioId, TIMEOUT);
            // Cancellation returns false without calling onVector, dropping the values collected
            // so far.
            if (isCancelled() || refused(reply)) {
                return false;
            }
            if (reply instanceof ScenarioMessage) {
                values.add(((ScenarioMessage) reply).getValue());
                continue;
            }
            // Any reply that is neither a step value nor a coded message is reported as
            // CODE_STEP_28.
            if (!(reply instanceof CoreAssetMessage)) {
                failed(VectorListener.CODE_STEP_28);
                return false;
            }
            int code = ((CoreAssetMessage) reply).getCode();
            // Only code 34 completes the fetch; any other code is passed as is to onIntEvent and
            // the values are dropped, so code 58 leads to onIntEvent(58).
            if (code != 34) {
                failed(code);
                return false;
            }
            // The vector is empty when code 34 arrives before any step value.
            listener.onVector(values);
            return true;
        }
    }

    @Override
    protected void failed(int code) {
        listener.onIntEvent(code);
    }
}
