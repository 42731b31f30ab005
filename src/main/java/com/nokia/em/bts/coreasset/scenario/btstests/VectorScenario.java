package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Fetches the result vector of the BTS test: the BTS sends one value per step and then its
 * final state; the collected values are passed to the listener.
 */
public class VectorScenario implements Scenario {

    static final long TIMEOUT = 60000L;

    final BtsConnection connection;

    final VectorListener listener;

    final Destination destination;

    int scenarioId;

    boolean started = false;

    volatile boolean cancelled = false;

    Logger logger = Logger.getLogger(getClass());

    public VectorScenario(BtsConnection connection, VectorListener listener, Destination destination) {
        this.connection = connection;
        this.listener = listener == null ? new NullVectorListener() : listener;
        this.destination = destination;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new VectorTask().start();
    }

    /**
     * Stops waiting for the vector; nothing is reported.
     */
    @Override
    public boolean stop() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    final Object fetchVector() {
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.onIntEvent(ScenarioListener.CODE_STEP_85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new VectorRequest(scenarioId, destination));
        Vector<String> values = new Vector<String>();
        while (true) {
            BtsMessage reply = connection.receiveFromBTS(scenarioId, TIMEOUT);
            if (cancelled) {
                return false;
            }
            if (reply == null) {
                logger.error("no reply from the BTS");
                listener.onIntEvent(VectorListener.CODE_STEP_28);
                return false;
            }
            if (reply.isError()) {
                listener.onIntEvent(117);
                return false;
            }
            if (reply instanceof RejectMessage) {
                listener.onIntEvent(68);
                return false;
            }
            if (reply instanceof ScenarioMessage) {
                values.add(((ScenarioMessage) reply).getValue());
                continue;
            }
            if (!(reply instanceof CoreAssetMessage)) {
                listener.onIntEvent(VectorListener.CODE_STEP_28);
                return false;
            }
            int code = ((CoreAssetMessage) reply).getCode();
            if (code != 34) {
                listener.onIntEvent(code);
                return false;
            }
            listener.onVector(values);
            return true;
        }
    }

    class VectorTask extends BackgroundTask {

        @Override
        protected Object execute() {
            return fetchVector();
        }

        @Override
        protected void finished() {
            connection.deleteScenario(scenarioId);
            started = false;
        }
    }
}
