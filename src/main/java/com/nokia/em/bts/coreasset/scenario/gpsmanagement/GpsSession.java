package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the state of its GPS receiver and reports it.
 */
public class GpsSession extends BtsExchangeScenario {
    /** The connection, as the task names it. */
    BtsConnection scenarioService;
    private GpsStatusListener listener;
    /** Seconds to wait for the answer of the BTS. */
    private int periodSec;

    public GpsSession(BtsConnection connection, GpsStatusListener listener,
            int periodSec) {
        super(connection, Destination.BTS, "GPS status request failed");
        this.scenarioService = connection;
        this.listener = listener;
        this.periodSec = periodSec;
    }

    @Override
    protected void launch() {
        new GpsSnapshotTask(this).start();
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
        return new ParameterRequest(scenarioId,
                GpsManager.GPS, "status",
                Arrays.asList(Integer.valueOf(periodSec)));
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
