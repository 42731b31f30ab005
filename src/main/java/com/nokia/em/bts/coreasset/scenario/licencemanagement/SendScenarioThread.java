/*
 * Runs a licence file transfer to the BTS for a LicenceTransferTask, which creates it with itself
 * as owner and launches it. execute() works through the owner's connection, reporter, filePath,
 * logger and messageType. Unless in snapshot mode, it registers a scenario ID, opens a file
 * transfer session serving the file's parent directory, sends a ScenarioRequest describing that
 * session, and reads the BTS replies under the same ID. Each outcome is reported to the owner's
 * reporter and yields a Boolean result. finished() then hands the scenario ID to deleteScenario.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

/**
 * Background task of LicenceTransferTask, which handles sending of the
 * scenario.
 * 
 */
class SendScenarioThread extends BackgroundTask {

    /**
     * Set by execute() from connection.createScenario(). It stays -1 when execute() returns
     * earlier, for example in snapshot mode, and finished() passes whatever value it holds to
     * deleteScenario.
     */
    int scenarioId = -1;

    /*
     * The licence transfer task that started this thread.
     */
    final LicenceTransferTask owner;

    /*
     * Log texts, stored in encoded form.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Constructor class, which sets the parent LicenceTransferTask.
     * 
     * @param owner
     */
    SendScenarioThread(LicenceTransferTask owner) {
        this.owner = owner;
    }

    /*
     * Decodes a string constant stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The XOR mask cycles through five values chosen by the character's index modulo five,
            // so index 7 uses the same mask as index 2. XOR with the same mask is its own inverse.
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Sends the scenario to BTS
     */
    protected Object execute() {

        // Copied once at the start, so a change to the shared static flag during the run does not
        // alter how this run handles an accepted request.
        final boolean continueOnError = LicenceFetchScenario.continueOnError;

        /*
         * If we're currently in snapshot mode, don't do anything.
         */
        try {
            // In snapshot mode nothing is registered or sent; progress value 10 is reported and
            // the result is true.
            if (CoreAssetFactory.isSnapshotMode()) {
                owner.logger.debug(TEXTS[9]);
                owner.reporter.notifyProgress(owner.filePath, 10);
                return true;
            }
        } catch (Exception ex) {
            throw ex;
        }

        // Declared outside the try so the catch block can stop a session that was already opened
        // when a later step throws.
        FileTransferSession fileTransfer = null;
        try {
            /*
             * Get the local IP address.
             */
            final String address = owner.connection.getLocalIPAddress();

            /*
             * Get licence or starter file.
             */
            File file = new File(owner.filePath);

            /*
             * Creates a unique ID for this scenario.
             */
            scenarioId = owner.connection.createScenario();

            /*
             * Start a file transfer session for the file's directory.
             */
            fileTransfer =
                    owner.connection.getFileTransferFactory().createSession();
            // The session serves the file's parent directory, so the request below names only the
            // file itself; a path with no parent directory yields null here.
            fileTransfer.start(new FileTransferListener(), file.getParent());
            // The request carries the file name, this host's local address and the session's user
            // name and password.
            final FileTransferRequest fileTransferRequest =
                    new FileTransferRequest(file.getName(), address,
                            fileTransfer.getUserName(), fileTransfer.getPassword().toCharArray());

            /*
             * A port other than 21 is appended to the host.
             */
            int port = -1;
            try {
                port = fileTransfer.getPort();
                // 0x15 is 21. Any other port is appended to the host, so with port 2121 host H
                // becomes H:2121.
                if (port != 0x15) {
                    fileTransferRequest.setHost(fileTransferRequest.getHost() + ":"
                            + port);
                }
            } catch (Exception e1) {

                // A failing port lookup stops the session, reports progress 6 and ends the task
                // with false before anything is sent.
                fileTransfer.stop();
                owner.reporter.notifyProgress(owner.filePath, 6);
                owner.logger.error(TEXTS[6], e1);
                return false;
            }

            /*
             * Create request and send.
             */
            final ScenarioRequest request =
                    new ScenarioRequest(this.scenarioId, fileTransferRequest,
                            owner.messageType);
            owner.connection.sendToBTS(request);

            /*
             * Listen for response.
             */
            BtsMessage response = owner.connection.receiveFromBTS(scenarioId);

            // The first reply is read under the same scenario ID; a cancelled reply stops the
            // session, reports progress 117 and returns false.
            if (response != null && response.isCancelled()) {
                fileTransfer.stop();
                owner.reporter.notifyProgress(owner.filePath, 117);
                owner.logger.error(TEXTS[4]);
                return false;
            }

            // Only an ErrorResponse is handled as an answer to the request. Any other reply,
            // including null, falls through to the block that reports progress 5.
            if (response instanceof ErrorResponse) {
                final ErrorResponse errorResponse =
                        (ErrorResponse) response;

                /*
                 * An accepted request is followed by the result message.
                 */
                if (errorResponse.isAccepted()) {
                    // With continueOnError set, the task returns true right after notifyLoading,
                    // without reading the result message or stopping the session.
                    owner.reporter.notifyLoading(owner.filePath);
                    if (!continueOnError) {
                        BtsMessage nextMessage =
                                owner.connection.receiveFromBTS(scenarioId);

                        if (nextMessage instanceof ResultMessage) {

                            final ResultMessage resultMessage =
                                    (ResultMessage) nextMessage;

                            // Result code 0x24 (36) is reported as cancelled and is the only
                            // result code that returns true. Codes 77, 79, 80, 82, 83 and 139 map
                            // to progress 1, 3, 4, 7, 8 and 12, so code 80 reports 4; any other
                            // code is logged and reports 5. Every result code path stops the
                            // session.
                            final int code = resultMessage.getCode();
                            if (code == 0x24) {
                                owner.reporter.notifyCancelled(owner.filePath);
                                fileTransfer.stop();
                                return true;
                            } else if (code == 77) {
                                owner.reporter.notifyProgress(owner.filePath, 1);
                            } else if (code == 79) {
                                owner.reporter.notifyProgress(owner.filePath, 3);
                            } else if (code == 80) {
                                owner.reporter.notifyProgress(owner.filePath, 4);
                            } else if (code == 82) {
                                owner.reporter.notifyProgress(owner.filePath, 7);
                            } else if (code == 83) {
                                owner.reporter.notifyProgress(owner.filePath, 8);
                            } else if (code == 139) {
                                owner.reporter.notifyProgress(owner.filePath, 12);
                            } else {
                                owner.logger.debug(TEXTS[5] + code
                                        + TEXTS[1]);
                                owner.reporter.notifyProgress(owner.filePath, 5);
                            }
                            /*
                             * Close the file server when not needed anymore.
                             */
                            fileTransfer.stop();
                            return false;
                        } else {
                            // A second reply that is not a ResultMessage, or no reply at all,
                            // reports progress 5 and logs its class, or null.
                            owner.reporter.notifyProgress(owner.filePath, 5);
                            owner.logger.debug(TEXTS[0]
                                    + (nextMessage == null ? null : nextMessage.getClass())
                                    + TEXTS[8]);
                        }

                        /*
                         * Close the file server when not needed anymore.
                         */
                        fileTransfer.stop();
                        return false;
                    }
                    return true;
                }

                // A rejected request stops the session, reports failure and logs the reason given
                // by the ErrorResponse.
                fileTransfer.stop();
                owner.reporter.notifyFailed(owner.filePath);
                owner.logger.debug(TEXTS[7] + errorResponse.getReason());
                return false;
            }

            fileTransfer.stop();
            owner.logger.error(TEXTS[2]);
            owner.reporter.notifyProgress(owner.filePath, 5);
            return false;
        } catch (Exception ex) {
            // fileTransfer is still null when the exception came before the session was created,
            // so stop() is called only on a session that exists. Progress 9 marks this exception
            // path.
            if (fileTransfer != null) {
                fileTransfer.stop();
            }
            owner.logger.error(TEXTS[3]
                    + ex.getMessage());
            owner.reporter.notifyProgress(owner.filePath, 9);
        }

        // Reached only through the catch block, since every path inside the try returns.
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * Delete the scenario when the task finishes.
     */
    @Override
    protected void finished() {
        // Passes the ID that execute() registered, or -1 when it registered none, to
        // deleteScenario.
        owner.connection.deleteScenario(this.scenarioId);
    }
}
