package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/** Reset scenario, run in a background worker.
 */
public class ResetScenario implements Scenario {
    /** Error handler. */
    BtsErrorReporter errorReporter;
    /** A Boolean that determines which scenario is requested. */
    Boolean resetFlag;

    /** Connection to the BTS */
    BtsConnection connection;

    /** Whether the scenario is running */
    boolean started;

    /** Maximum number of reset tries */
    static final int MAX_ATTEMPTS = 2;
    /** Sleep between Scenario = 10 seconds */
    static final int SLEEP_MILLIS = 10000;
    /** Count reset attempts */
    int attempts = 0;

    /** Log for this class */
    Logger log = Logger.getLogger(this.getClass());
    /** Node type sent with the request */
    BtsMessage.Destination nodeType = BtsMessage.Destination.BTS;

    /**
     * Creates the scenario.
     *
     * @param connection    Connection to the BTS
     * @param errorReporter Error handler
     * @param resetFlag     Flag for requested scenario
     */
    public ResetScenario(BtsConnection connection, BtsErrorReporter errorReporter, Boolean resetFlag) {
        this.errorReporter = errorReporter;
        this.resetFlag = resetFlag;
        this.connection = connection;
        started = false;
    }

    /**
     * Creates the scenario with the given node type.
     *
     * @param connection    Connection to the BTS
     * @param errorReporter Error handler
     * @param resetFlag     Flag for requested scenario
     * @param nodeType      Node type sent with the request
     */
    public ResetScenario(BtsConnection connection, BtsErrorReporter errorReporter, Boolean resetFlag,
                          BtsMessage.Destination nodeType) {
        this(connection, errorReporter, resetFlag);
        this.nodeType = nodeType;
    }

    /**
     * Starts the reset scenario in a background worker.
     * Throws an exception if the scenario is already running.
     *
     */
    @Override
    public void start() {
        log.debug(MESSAGES[2] + errorReporter);
        if (started)
            throw new IllegalStateException(MESSAGES[1]);
        started = true;

        new ResetWorker(this).start();
    }

    @Override
    public boolean stop() {
        log.debug(MESSAGES[0]);
        return false;
    }

    /** Log messages, stored XOR-encoded. */
    private final static String[] MESSAGES;

    static {
        final String[] m = new String[3];
        m[0] = decode("");
        m[1] = decode("");
        m[2] = decode("");
        MESSAGES = m;
    }

    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 84;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 97;
                break;
            default:
                key = 76;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

} // class
