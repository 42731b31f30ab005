package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Arrays;

import org.apache.log4j.Logger;

/** Checks that the BTS is back in service after a reset: the BTS answers
 * with the number of its working units, which must reach the minimum.
 */
public class ResetCheckScenario implements Scenario {
    /** Error handler. */
    BtsErrorReporter errorReporter;

    /** Connection to the BTS */
    BtsConnection connection;

    /** Minimum number of working units */
    int minimum = 1;

    /** Whether the scenario is running */
    boolean started;

    /**
     * Zero until check creates the scenario. stop interrupts whatever id is held.
     */
    int scenarioId;

    /** Log for this class */
    Logger log = Logger.getLogger(this.getClass());
    /** Node type sent with the request */
    BtsMessage.Destination nodeType = BtsMessage.Destination.BTS;

    /**
     * Creates the scenario.
     *
     * @param connection    Connection to the BTS
     * @param errorReporter Error handler
     * @param nodeType      Node type sent with the request
     */
    public ResetCheckScenario(BtsConnection connection, BtsErrorReporter errorReporter,
                              BtsMessage.Destination nodeType) {
        this.connection = connection;
        this.errorReporter = errorReporter;
        this.nodeType = nodeType;
    }

    /**
     * Creates the scenario with a minimum number of working units.
     *
     * @param connection    Connection to the BTS
     * @param errorReporter Error handler
     * @param minimum       Minimum number of working units
     * @param nodeType      Node type sent with the request
     */
    public ResetCheckScenario(BtsConnection connection, BtsErrorReporter errorReporter, int minimum,
                              BtsMessage.Destination nodeType) {
        this(connection, errorReporter, nodeType);
        this.minimum = minimum;
    }

    @Override
    public void start() {
        // Only one run at a time. finished clears the flag, so the scenario can be started again.
        if (started)
            throw new IllegalStateException();
        started = true;

        new BackgroundTask() {
            @Override
            protected Object execute() {
                return check();
            }

            @Override
            protected void finished() {
                // Runs after check, also after a failure, and deletes the scenario of this run.
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Only a running check has a pending receive to interrupt.
        if (started)
            connection.interruptScenario(scenarioId);
        return true;
    }

    Object check() {
        // In snapshot mode status 85 is reported and no request is sent.
        if (CoreAssetFactory.isSnapshotMode()) {
            errorReporter.report(85);
            return true;
        }
        scenarioId = connection.createScenario();
        // The minimum is the only parameter of the request.
        connection.sendToBTS(new ParameterRequest(scenarioId, "reset", "check",
                Arrays.asList(Integer.valueOf(minimum)), nodeType));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        // An error reply is reported as 117 before its type is looked at.
        if ((reply != null) && (reply.isError())) {
            log.error("reset check failed");
            errorReporter.report(117);
        } else if (reply instanceof StatusMessage) {
            int working = ((StatusMessage) reply).getStatus();
            // Example with minimum 2: 2 working units complete the check, and 1 fails it with 1.
            if (working >= minimum) {
                errorReporter.reportStatus(working);
                errorReporter.complete();
            } else {
                errorReporter.fail(working);
            }
        } else if (reply instanceof RejectMessage) {
            errorReporter.report(68);
        } else {
            // Any other answer, or none within 60 s, gives 28.
            errorReporter.report(28);
        }
        // Always true. The outcome goes only through the error reporter.
        return true;
    }

} // class
