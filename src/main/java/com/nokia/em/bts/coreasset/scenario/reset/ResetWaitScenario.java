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

/** Waits for the BTS to come up after a reset. The BTS answers each poll with
 * its state: 29 while it restarts, 50 while its units warm up (only when the
 * warm-up is waited for), 34 when it is up.
 */
public class ResetWaitScenario implements Scenario {
    /** State of a BTS that is up. */
    static final int UP = 34;
    /** Pause between two polls */
    static final long POLL_MILLIS = 200L;
    /** Maximum number of polls */
    static final int MAX_POLLS = 50;

    /** Error handler. */
    BtsErrorReporter errorReporter;

    /** Connection to the BTS */
    BtsConnection connection;

    /** Whether the BTS is up only when its units have warmed up */
    boolean warmup;
    /** Whether each state on the way is reported */
    boolean sensitive;
    /** Whether the scenario waits until the BTS is up */
    boolean up;

    /** Whether the scenario is running */
    boolean started;

    /**
     * Set by stop on the caller's thread and read by the poll loop on the background thread.
     */
    volatile boolean stopped;

    /**
     * Each poll has its own scenario, and stop interrupts the current one.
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
     * @param warmup        Whether the warm-up of the units is waited for
     * @param sensitive     Whether each state on the way is reported
     * @param up            Whether the scenario waits until the BTS is up
     */
    public ResetWaitScenario(BtsConnection connection, BtsErrorReporter errorReporter,
                             BtsMessage.Destination nodeType, boolean warmup, boolean sensitive,
                             boolean up) {
        this.connection = connection;
        this.errorReporter = errorReporter;
        this.nodeType = nodeType;
        this.warmup = warmup;
        this.sensitive = sensitive;
        this.up = up;
    }

    @Override
    public void start() {
        if (started)
            throw new IllegalStateException();
        started = true;
        // A stop of an earlier run must not end this one.
        stopped = false;

        new BackgroundTask() {
            @Override
            protected Object execute() {
                return waitForBts();
            }

            @Override
            protected void finished() {
                // Cleared when the wait ends, so start can be called again.
                started = false;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        if (started) {
            stopped = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    Object waitForBts() {
        if (CoreAssetFactory.isSnapshotMode()) {
            // In snapshot mode status 85 is reported and no request is sent.
            errorReporter.report(85);
            return true;
        }
        int state = -1;
        boolean ended = false;
        // At most 50 polls. Example: a BTS that answers 29 at once every time ends after 50 pauses
        // of 200 ms, about 10 s, with fail(29).
        for (int poll = 0; poll < MAX_POLLS && !ended && !stopped; poll++) {
            // A new scenario per poll, deleted at the end of the same poll.
            scenarioId = connection.createScenario();
            connection.sendToBTS(new ParameterRequest(scenarioId, "reset", "wait",
                    Arrays.asList(Boolean.valueOf(warmup)), nodeType));
            BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
            if ((reply != null) && (reply.isError())) {
                log.error("reset wait failed");
                errorReporter.report(117);
                ended = true;
            } else if (reply instanceof StatusMessage) {
                state = ((StatusMessage) reply).getStatus();
                // When up is false, the first state received ends the wait.
                if (state == UP || !up) {
                    errorReporter.reportStatus(state);
                    errorReporter.complete();
                    ended = true;
                } else {
                    if (sensitive) {
                        errorReporter.reportStatus(state);
                    }
                    // the pause passes unless the scenario is stopped
                    if (connection.receiveFromBTS(scenarioId, POLL_MILLIS) == null && stopped) {
                        // Reached only when stop interrupted the pause. A message arriving during
                        // the pause is dropped, and without a stop polling goes on.
                        errorReporter.report(87);
                        ended = true;
                    }
                }
            } else if (reply instanceof RejectMessage) {
                errorReporter.report(68);
                ended = true;
            } else {
                // With no reply or an unknown one, the status is 87 when stop interrupted the
                // wait, and 28 otherwise.
                errorReporter.report(stopped ? 87 : 28);
                ended = true;
            }
            // Also runs after a reply that ended the wait.
            connection.deleteScenario(scenarioId);
        }
        // Reached when stop came between polls, before any reply ended the wait.
        if (!ended && stopped) {
            errorReporter.report(87);
        } else if (!ended) {
            // ran out of polls
            errorReporter.fail(state);
        }
        // Always true. Results go only through the error reporter.
        return true;
    }

} // class
