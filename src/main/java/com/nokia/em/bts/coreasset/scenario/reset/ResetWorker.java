/*
 * Runs the owner's reset request off the calling thread. execute sends a request built from the
 * owner's flag and node type over the owner's connection, waits for the reply and turns each
 * outcome into a report on the owner's error reporter. Only a non-fatal error response leads to a
 * retry, after a pause; every other outcome ends the loop. The worker reads and updates the
 * owner's attempt counter and running flag directly, and finished clears both and deletes the last
 * scenario so that the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

class ResetWorker extends BackgroundTask {
    final ResetScenario owner;
    /**
     * Holds the id of the most recent request only, so finished deletes just that one; in snapshot
     * mode it is never assigned and stays 0.
     */
    int scenarioId;

    ResetWorker(ResetScenario owner) {
        this.owner = owner;
    }

    protected Object execute() {

        // In snapshot mode the reset request is not sent.
        if (CoreAssetFactory.isSnapshotMode()) {
            // Returns before any scenario is created, so in this mode no request reaches the
            // connection at all.
            owner.log.debug(MESSAGES[5]);
            owner.errorReporter.report(85);
            return true;
        }

        // Retry the request while attempts remain.
        while (owner.attempts <= ResetScenario.MAX_ATTEMPTS) {

            // Send scenario to BTS, and wait for the reply
            scenarioId = owner.connection.createScenario();
            BooleanRequest req = new BooleanRequest(scenarioId, owner.resetFlag,
                    owner.nodeType);
            owner.connection.sendToBTS(req);
            BtsMessage reply = owner.connection.receiveFromBTS(scenarioId, 480000L);
            // Checked before the type tests, so any reply flagged as an error ends the loop here,
            // whatever its class.
            if ((reply != null) && (reply.isError())) {
                owner.errorReporter.report(117);
                owner.log.error(MESSAGES[6]);
                break;
            }
            if (reply instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse)reply;
                // A fatal error is not retried and is reported without an error code.
                if (error.isFatal()) {
                    owner.errorReporter.reportFailure();
                    break;
                }
                // With MAX_ATTEMPTS 2 and attempts starting at 0, the third non-fatal error raises
                // attempts to 3 and reports that error's code, so at most three requests are sent,
                // with two pauses of SLEEP_MILLIS between them.
                if (++owner.attempts > ResetScenario.MAX_ATTEMPTS) {
                    owner.errorReporter.report(error.getErrorCode());
                    break;
                }
                try {
                    // Wait before retrying the scenario
                    Thread.sleep(ResetScenario.SLEEP_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the next try is sent at once.
                    owner.log.debug(MESSAGES[2], e);
                }
            } else if (reply instanceof RejectMessage ) {
                owner.errorReporter.report(68);
                break;
            } else if (reply != null) {
                // Unexpected reply type
                owner.log.debug(MESSAGES[4] + reply.getClass() + MESSAGES[3]);
                owner.errorReporter.report(28);
                break;
            } else { // (reply == null)
                // A missing reply gets the same code as an unexpected reply type.
                owner.log.debug(MESSAGES[1]);
                owner.errorReporter.report(28);
                break;
            }
        }
        return true;
    }

    @Override
    protected void finished() {
        owner.connection.deleteScenario(scenarioId);

        try {
            this.cancel();
        } catch (Exception ex) {
            // A failed cancel is only logged, so the counters below are still reset.
            owner.log.error(MESSAGES[0], ex);
        }

        // Without this reset, start would throw on the next run and the old attempt count would
        // shorten its retries.
        owner.attempts = 0;
        owner.started = false;
    }

    /** Log messages, stored XOR-encoded. */
    private final static String[] MESSAGES;

    static {
        final String[] m = new String[7];
        m[0] = decode("");
        m[1] = decode("");
        m[2] = decode("");
        m[3] = decode("");
        m[4] = decode("");
        m[5] = decode("");
        m[6] = decode("");
        MESSAGES = m;
    }

    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 91;
                break;
            case 1:
                key = 45;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 103;
                break;
            default:
                key = 85;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

} // class
