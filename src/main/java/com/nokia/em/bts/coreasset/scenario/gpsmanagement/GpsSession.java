package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Asks the BTS for the state of its GPS receiver and reports it.
 */
public class GpsSession implements Scenario {
    private Logger log = Logger.getLogger(getClass());
    BtsConnection scenarioService;
    private GpsStatusListener listener;
    /** Seconds to wait for the answer of the BTS. */
    private int periodSec;
    int scenarioId;
    boolean running;
    boolean stopped;

    public GpsSession(BtsConnection connection, GpsStatusListener listener,
            int periodSec) {
        this.scenarioService = connection;
        this.listener = listener;
        this.periodSec = periodSec;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException();
        }
        running = true;
        stopped = false;
        new GpsSnapshotTask(this).start();
    }

    @Override
    public boolean stop() {
        if (running) {
            stopped = true;
            scenarioService.interruptScenario(scenarioId);
        }
        return true;
    }

    Object executeScenario() {
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.stateChanged(GpsStatusListener.STATE_DONE);
            return true;
        }
        scenarioId = scenarioService.createScenario();
        scenarioService.sendToBTS(new ParameterRequest(scenarioId,
                GpsManager.GPS, "status",
                Arrays.asList(Integer.valueOf(periodSec))));
        BtsMessage reply = scenarioService.receiveFromBTS(scenarioId,
                periodSec * 1000L);
        if (reply != null && reply.isError()) {
            log.error("GPS status request failed");
            listener.stateChanged(117);
        } else if (reply instanceof StatusMessage) {
            listener.progressChanged();
            listener.stateChanged(((StatusMessage) reply).getStatus());
        } else if (reply instanceof RejectMessage) {
            listener.stateChanged(68);
        } else if (reply == null && stopped) {
            listener.stateChanged(GpsStatusListener.STATE_CANCELLED);
        } else {
            log.debug("no GPS state from the BTS");
            listener.stateChanged(28);
        }
        return true;
    }
}
