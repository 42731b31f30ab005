package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Enables or disables the GPS receiver of the BTS and reports the GPS state
 * that the BTS answers with.
 */
public class GpsManager implements Scenario {
    /** Name of the managed object in the request. */
    static final String GPS = "gps";

    private Logger log = Logger.getLogger(getClass());
    BtsConnection scenarioService;
    private GpsEventListener listener;
    /** Seconds to wait for the answer of the BTS. */
    private int periodSec;
    /** Whether the GPS receiver is to be enabled. */
    private boolean gpsEnabled;
    private Destination mode = Destination.BTS;
    int scenarioId;
    boolean running;
    boolean stopped;

    public GpsManager(BtsConnection connection, GpsEventListener listener,
            int periodSec, boolean gpsEnabled, Destination mode) {
        this.scenarioService = connection;
        this.listener = listener;
        this.periodSec = periodSec;
        this.gpsEnabled = gpsEnabled;
        this.mode = mode;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException();
        }
        running = true;
        stopped = false;
        new GpsScenarioTask(this).start();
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
            listener.stateChanged(GpsEventListener.STATE_DONE);
            return true;
        }
        scenarioId = scenarioService.createScenario();
        scenarioService.sendToBTS(new ParameterRequest(scenarioId, GPS,
                gpsEnabled ? "enable" : "disable",
                Arrays.asList(Integer.valueOf(periodSec)), mode));
        BtsMessage reply = scenarioService.receiveFromBTS(scenarioId,
                periodSec * 1000L);
        if (reply != null && reply.isError()) {
            log.error("GPS request failed");
            listener.stateChanged(117);
        } else if (reply instanceof StatusMessage) {
            listener.progressChanged();
            listener.stateChanged(((StatusMessage) reply).getStatus());
        } else if (reply instanceof RejectMessage) {
            listener.stateChanged(68);
        } else if (reply == null && stopped) {
            listener.stateChanged(GpsEventListener.STATE_CANCELLED);
        } else {
            log.debug("no GPS state from the BTS");
            listener.stateChanged(28);
        }
        return true;
    }
}
