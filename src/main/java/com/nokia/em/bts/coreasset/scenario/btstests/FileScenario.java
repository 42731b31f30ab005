package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioFromFileMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

import java.io.File;

/**
 * Scenario that must only be started and reported (from BTS side)
 * The scenario is set up on the BTS by a background task when it is started
 */
public class FileScenario implements Scenario {
    /**
     * Set by the background task from connection.createScenario(); stop() sends whatever value is
     * here, which stays 0 until a task has run.
     */
    BtsConnection connection;
    TestEventListener status;
    String fileName;
    int slot;
    int scenarioId;

    /**
     * Constructor
     *
     * @param connection connection to use
     * @param status status event listener to use
     * @param fileName file name to use in building scenario for BTS
     * @param slot slot to use in building scenario for BTS
     */
    public FileScenario(BtsConnection connection, TestEventListener status, String fileName, int slot) {
        this.connection = connection;
        this.status = status;
        this.fileName = fileName;
        this.slot = slot;
    }

    /**
     * Field initializers run inside the delegated constructor, so mode is first set to BTS there
     * and then overwritten here.
     */
    public FileScenario(BtsConnection connection, TestEventListener status, String fileName, int slot, BtsMessage.Destination mode) {
        this(connection, status, fileName, slot);
        this.mode = mode;
    }

    /**
     * Set by start() and cleared only in the task's finished(), so a second start() throws until
     * the running task ends.
     */
    boolean started = false;
    BtsMessage.Destination mode = BtsMessage.Destination.BTS;
    Logger logger = Logger.getLogger(getClass());
    private static final String[] STRINGS = decode(new String[] {"", "", ""}, new int[] {80, 65, 94, 39, 22});
    private static final String[] TASK_STRINGS = decode(new String[] {"", "", "", "", "", "", "", "", ""},
            new int[] {25, 29, 76, 108, 26});

    /**
     * Decodes the XOR-encoded message texts
     */
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Start scenario on BTS
     * Cannot be done again until the background task has finished
     */
    @Override
    public void start() {
        // Checked before the task is created, so at most one FileScenarioTask per instance runs at
        // a time.
        if (started) {
            throw new IllegalStateException(STRINGS[2]);
        }
        started = true;
        new FileScenarioTask().start();
    }

    /**
     * Sends a ScenarioMessage2 for this scenario to the BTS
     * Logs an error if there is no connection
     */
    @Override
    public boolean stop() {
        // With no connection nothing is sent, and the method still returns true.
        if (connection != null) {
            ScenarioMessage2 message = new ScenarioMessage2(scenarioId, STRINGS[1], mode);
            try {
                connection.sendToBTS(message);
            } catch (IllegalStateException ex) {
                throw ex;
            }
        } else {
            logger.error(STRINGS[0]);
        }
        return true;
    }

    /**
     * Gets the mode
     * @return the destination of the messages
     */
    public BtsMessage.Destination getMode() {
        return mode;
    }

    /**
     * Sets the mode
     * @param mode the destination of the messages
     */
    public void setMode(BtsMessage.Destination mode) {
        this.mode = mode;
    }

    /**
     * Runs the scenario on the BTS in a background thread
     */
    class FileScenarioTask extends BackgroundTask {

        /**
         * Asks the connection for a scenario ID, sends the scenario creation message and waits for the reply from the BTS.
         * A file request in the reply is served by transferring the file and passing it to the listener,
         * other replies are reported as phases.
         *
         * @return whether the work was successful
         */
        protected Object execute() {
            // Snapshot mode never touches the BTS: it reports phase 85 and counts as success.
            if (CoreAssetFactory.isSnapshotMode()) {
                logger.debug(TASK_STRINGS[0]);
                status.onPhase(85);
                return true;
            }
            if (connection != null) {
                // The ID must exist before the create message is sent, because the reply is
                // received by this same ID.
                scenarioId = connection.createScenario();
                CreateScenarioFromFileMessage createMessage = new CreateScenarioFromFileMessage(scenarioId, fileName, slot, mode);
                connection.sendToBTS(createMessage);
                status.onFinished();

                BtsMessage reply = connection.receiveFromBTS(scenarioId);
                // Error replies of any message type are caught first, before the type checks
                // below.
                if (reply != null && reply.isError()) {
                    status.onPhase(117);
                    logger.error(TASK_STRINGS[8]);
                    return false;
                } else if(reply instanceof CoreAssetFileMessage2) {
                    CoreAssetFileMessage2 fileMessage = (CoreAssetFileMessage2) reply;
                    // Only type 34 carries a file to fetch; other file-message types are mapped to
                    // phases and still return true.
                    if(fileMessage.getType() == 34) {
                        File file = null;
                        try {
                            FileTransferRequest fileTransferRequest = fileMessage.getFileTransfer();
                            // A null request, or a request whose file name or location matches the
                            // texts in TASK_STRINGS, falls back to the default parameters under
                            // this scenario's file name. No file query is sent in that case.
                            if(fileTransferRequest == null || fileTransferRequest.getFileName().equals(TASK_STRINGS[4])
                                    || fileTransferRequest.getLocation().equals(TASK_STRINGS[3])) {
                                FileTransferRequest defaultRequest = ScenarioFactory.getDefaultTransferParams();
                                defaultRequest.setFileName(fileName);
                                FileTransfer fileTransfer = connection.getFileTransferFactory().createTransfer();
                                fileTransfer.setRequest(defaultRequest);
                                file = fileTransfer.getFile();
                            } else {
                                FileTransfer fileTransfer = connection.getFileTransferFactory().createTransfer();
                                fileTransfer.setRequest(fileTransferRequest);
                                file = fileTransfer.getFile();
                                String[] files = new String[1];
                                files[0] = fileTransferRequest.getFileName();
                                // The query for the file name is sent only after the transfer
                                // object has produced the file.
                                connection.sendToBTS(new FileQueryMessage(scenarioId, files));
                            }
                        } catch (Exception e) {
                            status.onPhase(7);
                            logger.error(TASK_STRINGS[6]);
                            return false;
                        }
                        // A transfer that yields no file is reported like a transfer exception, as
                        // phase 7 with a false result.
                        if (file != null) {
                            status.onFileSaved(file);
                        } else {
                            status.onPhase(7);
                            logger.error(TASK_STRINGS[2]);
                            return false;
                        }
                    } else {
                        switch(fileMessage.getType()) {
                            case 41:
                                status.onPhase(5);
                                break;
                            case 42:
                                status.onPhase(8);
                                break;
                            default:
                                status.onPhase(-1);
                        }
                    }
                } else {
                    logger.error(TASK_STRINGS[1] + reply + TASK_STRINGS[5]);
                    status.onPhase(-1);
                    return false;
                }
            } else {
                logger.error(TASK_STRINGS[7]);
                status.onPhase(-1);
                return false;
            }
            return true;
        }

        @Override
        protected void finished() {
            if (connection != null) {
                connection.deleteScenario(scenarioId);
            }
            started = false;
        }
    }
}
