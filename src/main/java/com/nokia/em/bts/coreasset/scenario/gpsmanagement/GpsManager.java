package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Enables or disables the GPS receiver of the BTS and reports the GPS state
 * that the BTS answers with.
 */
public class GpsManager extends BtsExchangeScenario {
    /** Name of the managed object in the request. */
    static final String GPS = "gps";

    /** The connection, as the task names it. */
    BtsConnection scenarioService;
    private GpsEventListener listener;
    /** Seconds to wait for the answer of the BTS. */
    private int periodSec;
    /** Whether the GPS receiver is to be enabled. */
    private boolean gpsEnabled;

    public GpsManager(BtsConnection connection, GpsEventListener listener,
            int periodSec, boolean gpsEnabled, Destination mode) {
        super(connection, mode, "GPS request failed");
        this.scenarioService = connection;
        this.listener = listener;
        this.periodSec = periodSec;
        this.gpsEnabled = gpsEnabled;
    }

    @Override
    protected void launch() {
        new GpsScenarioTask(this).start();
    }

    Object executeScenario() {
        return runScenario();
    }

    @Override
    protected long timeout() {
        return periodSec * 1000L;
    }

    @Override
    protected BtsMessage createRequest() {
        return new ParameterRequest(scenarioId, GPS,
                gpsEnabled ? "enable" : "disable",
                Arrays.asList(Integer.valueOf(periodSec)), mode);
    }

    @Override
    protected Reply readReply(BtsMessage reply) {
        if (reply instanceof StatusMessage) {
            listener.progressChanged();
            listener.stateChanged(((StatusMessage) reply).getStatus());
            return Reply.DONE;
        }
        return Reply.OTHER;
    }

    @Override
    protected void report(int code) {
        listener.stateChanged(code);
    }
}
