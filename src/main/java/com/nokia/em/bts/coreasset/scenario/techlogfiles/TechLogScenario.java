package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ParameterResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {
    BtsConnection connection;
    private Site controller;
    private List<TechLogParameter> entries;

    /**
     * Constructor from site
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param name
     *            Name given to every entry
     * @param type
     *            Which type of scenario will be created
     * @param param
     *            Map of parameters
     */
    public TechLogScenario(BtsConnection conn, Site site, String name,
            int type, Map<Long, Long> param) {
        this(conn, site, type, null);
        this.entries = new ArrayList<TechLogParameter>();
        if (!name.equals(TEXTS[11])) {
            this.log.warn(TEXTS[12] + name);
        }

        for (long index : param.keySet()) {
            entries.add(new TechLogParameter(index, param.get(index), name));
        }
    }

    /**
     * Constructor from site, this constructor also sets the message
     * destination
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param name
     *            Name given to every entry
     * @param type
     *            Which type of scenario will be created
     * @param param
     *            Map of parameters
     * @param mode
     *            Destination of message
     */
    public TechLogScenario(BtsConnection conn, Site site, String name,
            int type, Map<Long, Long> param, Destination mode) {
        this(conn, site, name, type, param);
        this.mode = mode;
    }

    /**
     * Constructor from a list
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param type
     *            Which type of scenario will be created
     * @param entries
     *            Parameters to be requested
     */
    public TechLogScenario(BtsConnection conn, Site site, int type,
            List<TechLogParameter> entries) {
        this.log = Logger.getLogger(getClass());
        this.connection = conn;
        this.controller = site;

        this.entries = entries;
        setTypeName(type);
    }

    /**
     * Constructor from a list considering the message destination
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param type
     *            Which type of scenario will be created
     * @param entries
     *            Parameters to be requested
     * @param mode
     *            Destination of message
     */
    public TechLogScenario(BtsConnection conn, Site site, int type,
            List<TechLogParameter> entries, Destination mode) {
        this(conn, site, type, entries);
        this.mode = mode;
    }

    /**
     * Constructor for a single file name, using scenario type 1
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param filename
     *            Scenario's label
     */
    public TechLogScenario(BtsConnection conn, Site site, String filename) {
        this(conn, site, 1, null);
        this.label = filename;
    }

    /**
     * Constructor for a single file name considering the message
     * destination, using scenario type 1
     * 
     * @param conn
     *            Scenario's BtsConnection
     * @param site
     *            Site representation
     * @param filename
     *            Scenario's label
     * @param mode
     *            Destination of message
     */
    public TechLogScenario(BtsConnection conn, Site site, String filename,
            Destination mode) {
        this(conn, site, 1, null);
        this.label = filename;
        this.mode = mode;
    }

    /**
     * Stores the message name of the requested type.
     * 
     * @param type
     *            Scenario type
     */
    private void setTypeName(int type) {
        if (type == 1) {
            this.messageName = TEXTS[14];
        }

        else if (type == 2) {
            this.messageName = TEXTS[16];
        }

        else if (type == 3) {
            this.messageName = TEXTS[19];
        }

        else {
            this.log.error(TEXTS[18] + type + TEXTS[17]
                    + TEXTS[15] + TEXTS[13]);
        }
    }

    /**
     * Scenario message name
     */
    private String messageName = TEXTS[10];

    /**
     * Scenario's running state
     */
    boolean running = false;

    /**
     * Scenario's label (Null if doesn't have one)
     */
    private String label = null;

    /**
     * Scenario log
     */
    Logger log;

    /**
     * Defines the destination of the message. Default is BTS
     */
    private Destination mode = Destination.BTS;

    /**
     * Scenario's ID
     */
    int scenarioId;

    /**
     * Decoded message texts
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "I\u0002BZsR\u0000", "I\u000eLWLI\u0006LBL", // [10] techLog, [11] timestamps
                "", "", "I\u0002BZsR\u0000lSQH\u0006M", "", "I\u0002BZsR\u0000`^^O\n", "", "", "I\u0002BZsR\u0000qWMT\u0008E[\\", "" }; // [14] techLogManual, [16] techLogAlarm, [19] techLogPeriodic
        TEXTS = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            TEXTS[k] = decode(encoded[k]);
        }
    }

    /**
     * Decodes an obfuscated text by XOR-ing each char with a rotating key
     * 
     * @param encoded
     *            Encoded text
     * @return The decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
            case 0:
                key = 61;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 50;
                break;
            default:
                key = 63;
                break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    /** {@inheritDoc} */
    @Override
    public void start() {
        log.trace(TEXTS[2]);
        if (running) {
            log.debug(TEXTS[0]);
            throw new IllegalStateException(TEXTS[1]);
        }
        running = true;
        new ScenarioWorker(this).start();
    }

    /** {@inheritDoc} */
    @Override
    public boolean stop() {
        log.debug(TEXTS[20]);
        return true;
    }

    /**
     * Retrieves all TechLogParameter names from a list. If the list is null, the
     * label is used instead.
     * 
     * @param entries
     *            List of entries to check
     * @return The set of different names used in the list
     */
    private Set<String> collectNames(List<TechLogParameter> entries) {
        Set<String> names = new HashSet<String>();
        if (entries != null) {
            for (TechLogParameter p : entries) {
                names.add(p.getName());
            }

        }

        else {
            names.add(label);
        }
        return names;
    }

    /**
     * Filters all entries with given name
     * 
     * @param name
     *            Name to filter
     * @param entries
     *            List to be filtered
     * @return The filtered list
     */
    private List<TechLogParameter> filterByName(String name, List<TechLogParameter> entries) {
        List<TechLogParameter> filter = new LinkedList<TechLogParameter>();
        if (entries != null) {
            for (TechLogParameter p : entries) {
                if (p.getName().equals(name)) {
                    filter.add(p);
                }
            }
        }
        return filter;
    }

    /**
     * Verifies whether the scenario result is a failure error code or not a
     * failure error code
     * 
     * @param result
     *            Scenario result
     * @return true if result caused failure, or false if otherwise
     */
    private boolean isFailureCode(int result) {
        return ((result == 28) || (result == 68) || (result == 117));
    }

    /**
     * Retrieves scenario message adressing mode
     * 
     * @return scenario adressing mode
     */
    public Destination getMode() {
        return mode;
    }

    /**
     * Changes scenario message adressing mode
     * 
     * @param mode
     *            new mode
     */
    public void setMode(Destination mode) {
        this.mode = mode;
    }

    /**
     * Runs Parameter Request scenario
     */
    protected Object runScenario() {
        log.debug(TEXTS[8]);
        int result = -1;
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(TEXTS[7]);
            controller.setState(85);
            return true;
        }
        Set<String> names = collectNames(entries);
        for (String name : names) {
            List<TechLogParameter> paramList = filterByName(name, entries);
            this.scenarioId = connection.createScenario();
            ParameterRequest message = new ParameterRequest(this.scenarioId,
                    name, messageName, paramList, mode);

            connection.sendToBTS(message);
            BtsMessage response = connection.receiveFromBTS(
                    this.scenarioId, 60000L);
            if ((response == null) || response.isFailure()) {
                result = 117;
                log.error(TEXTS[9]);
            }

            else if (response instanceof ParameterResponse) {
                ParameterResponse paramResponse = (ParameterResponse) response;
                log.debug(TEXTS[3]);
                result = paramResponse.getResultCode();
            }

            else if (response instanceof RejectMessage) {
                log.debug(TEXTS[4]);
                result = 68;
            }

            else {
                log.debug(TEXTS[6]);
                result = 28;
            }

            if (isFailureCode(result)) {
                break;
            }
        }

        controller.setState(result);
        log.debug(TEXTS[5]);
        return true;
    }

}
