package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Enables or disables the GPS receiver of the BTS and reports the GPS state
 * that the BTS answers with.
 */
public class GpsManager extends GpsScenario {
    /** Name of the managed object in the request. */
    static final String GPS = "gps";

    private GpsEventListener listener;
    /** Whether the GPS receiver is to be enabled. */
    private boolean gpsEnabled;

    public GpsManager(BtsConnection connection, GpsEventListener listener,
            int periodSec, boolean gpsEnabled, Destination mode) {
        super(connection, periodSec, mode, "GPS request failed");
        this.listener = listener;
        this.gpsEnabled = gpsEnabled;
    }

    @Override
    protected void launch() {
        new GpsScenarioTask(this).start();
    }

    @Override
    protected BtsMessage createRequest() {
        return new ParameterRequest(scenarioId, GPS,
                gpsEnabled ? "enable" : "disable",
                Arrays.asList(Integer.valueOf(periodSec)), mode);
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
