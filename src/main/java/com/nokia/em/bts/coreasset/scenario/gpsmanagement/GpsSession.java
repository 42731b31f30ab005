/*
 * Asks the BTS for the state of its GPS receiver with a status ParameterRequest on the gps object.
 * A StatusMessage reply calls progressChanged and then stateChanged with its status on the
 * listener, ending the exchange. launch starts a GpsSnapshotTask on this object.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the state of its GPS receiver and reports it.
 */
public class GpsSession extends GpsScenario {
    private GpsStatusListener listener;

    public GpsSession(BtsConnection connection, GpsStatusListener listener,
            int periodSec) {
        super(connection, periodSec, Destination.BTS,
                "GPS status request failed");
        this.listener = listener;
    }

    @Override
    protected void launch() {
        new GpsSnapshotTask(this).start();
    }

    @Override
    protected BtsMessage createRequest() {
        // periodSec is both sent as the parameter and, through timeout(), the wait per reply, e.g.
        // 30 gives the list [30] and 30000 ms.
        return new ParameterRequest(scenarioId,
                GpsManager.GPS, "status",
                Arrays.asList(Integer.valueOf(periodSec)));
    }

    @Override
    protected void progressChanged() {
        listener.progressChanged();
    }

    @Override
    protected void report(int code) {
        listener.stateChanged(code);
    }
}
