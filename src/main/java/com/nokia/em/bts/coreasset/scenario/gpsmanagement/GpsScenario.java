package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * A GPS request: the BTS answers with the GPS state, which is reported after
 * the progress.
 */
abstract class GpsScenario extends BtsExchangeScenario {
    /** The connection, as the tasks name it. */
    BtsConnection scenarioService;
    /** Seconds to wait for the answer of the BTS. */
    int periodSec;

    GpsScenario(BtsConnection connection, int periodSec, Destination mode,
            String failure) {
        super(connection, mode, failure);
        this.scenarioService = connection;
        this.periodSec = periodSec;
    }

    Object executeScenario() {
        return runScenario();
    }

    @Override
    protected long timeout() {
        return periodSec * 1000L;
    }

    @Override
    protected Reply readReply(BtsMessage reply) {
        if (reply instanceof StatusMessage) {
            progressChanged();
            report(((StatusMessage) reply).getStatus());
            return Reply.DONE;
        }
        return Reply.OTHER;
    }

    /**
     * Tells the listener that the BTS answered.
     */
    protected abstract void progressChanged();
}
