package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

/**
 * Scenario that transfers a licence file to the BTS.
 * 
 */
public class LicenceTransferTask implements Scenario {

    /*
     * Member variables
     */
    BtsConnection connection;
    LicenceListener reporter;
    String filePath;
    private boolean started = false;

    Logger logger;

    /*
     * Scenario message type. BTS is default.
     */
    Destination messageType = Destination.BTS;

    /*
     * Message of the exception thrown when the scenario is started twice.
     */
    private static final String RESTART_ERROR = decode("");

    /**
     * Constructor class, which sets Core asset connection, licence listener and
     * filepath information.
     * 
     * @param connection Core asset connection
     * @param reporter LicenceListener instance
     * @param filePath Transferred licence file path
     */
    public LicenceTransferTask(BtsConnection connection, LicenceListener reporter,
            String filePath) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.filePath = filePath;
    }

    /**
     * Constructor, which also sets the message type.
     * 
     * @param connection Core asset connection
     * @param reporter LicenceListener instance
     * @param filePath Transferred licence file path
     * @param messageType Message type
     */
    public LicenceTransferTask(BtsConnection connection, LicenceListener reporter,
            String filePath, Destination messageType) {
        this(connection, reporter, filePath);
        this.messageType = messageType;
    }

    /*
     * Decodes a string constant stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     * 
     * Spawn a thread which starts the scenario.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(RESTART_ERROR);
        }

        started = true;

        new SendScenarioThread(this).start();
    }

    /**
     * See {@inheritDoc}
     */
    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Returns the message type.
     * 
     * @return Message type.
     */
    public Destination getMessageType() {
        return messageType;
    }

    /**
     * Sets the message type.
     * 
     * @param messageType New message type.
     */
    public void setMessageType(Destination messageType) {
        this.messageType = messageType;
    }

}
