package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Executes a scenario related to hardware manager actions. Sends the request
 * to the BTS and waits for the response in blocking mode. Failures are
 * reported to the state callback with onShutdown() or onShutdownWithCode(int).
 *
 * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateCallback#onShutdown()
 * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateCallback#onShutdownWithCode(int)
 */
public class HwScenarioTask implements Scenario {

    private Logger log = Logger.getLogger(getClass());
    private BtsConnection connection;
    private HwStateCallback reporter;
    private int scenarioId;
    // set while the scenario is running
    boolean running;
    // used to build payload of request
    StringBuffer commandBuilder;
    // destination for messages
    private BtsMessage.Destination source = Destination.BTS;

    // request fragments and log messages, stored encoded
    private static final String[] MESSAGES = decode(new String[] {
            ")jna\u0019{b~;p|o4", // [0] <addUnit><id>
            ")$car)$ka(@ecqr", // [1] </id></addUnit>
            "", // [2]
            ")$car", // [3] </id>
            ")$im-{loP\"|\u007f4", // [4] </changeUnit>
            ")ooc%{b~l#{5", // [5] <definition>
            ")hbd\"rn_k%a56l(+", // [6] <changeUnit><id>
            ")ooc%{b~l#{$4", // [7] <definition/>
            ")$n`*|ecq%ze49cvckk+p^dl8+", // [8] </definition></changeUnit>
            "", // [9]
            "", // [10]
            "", // [11]
            "", // [12]
            "", // [13]
            "", // [14]
            "", // [15]
            ")yoh#cn_k%a56k-xn4", // [16] <removeUnit><name>
            ")$dd!p56*>pfes)@ecqr", // [17] </name></removeUnit>
            ")$x`!z}oP\"|\u007f4", // [18] </removeUnit>
            ")yoh#cn_k%a56k-xn%;" // [19] <removeUnit><name/>
    });

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 76;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

	/**
	 * @param connection object to manage communication with BTS
	 * @param reporter object receiving failures of the scenario
	 * @param name of removed component, may be <code>null</code>
	 */
	public HwScenarioTask(BtsConnection  connection, HwStateCallback reporter, 
			String name) {
		
		log = Logger.getLogger(getClass());

		this.connection = connection;
		this.reporter = reporter;
		this.commandBuilder = new StringBuffer();
		// prepare

		if (name != null) {
			this.commandBuilder.append(MESSAGES[16]);
			this.commandBuilder.append(com.nokia.em.poseidon.util.xml.XmlUtils.escape(name));
			this.commandBuilder.append(MESSAGES[17]);
		} else {
			// unit is not available
			this.commandBuilder.append(MESSAGES[19]);
			this.commandBuilder.append(MESSAGES[18]);
		}
		
	}

	/**
	 * @param connection
	 * @param reporter
	 * @param name
	 * @param source
	 */
	public HwScenarioTask(BtsConnection  connection, HwStateCallback reporter, 
			String name, BtsMessage.Destination source) {
		this(connection, reporter, name);
		this.source = source;
	}
	/**
	 * @param connection connection for sending scenario request
	 * @param reporter reporter for callbacks
	 * @param id id of unit to add
	 */
    public HwScenarioTask(BtsConnection  connection, HwStateCallback reporter, int id) {

        log = Logger.getLogger(getClass());

        this.connection = connection;
        this.reporter = reporter;
        this.commandBuilder = new StringBuffer();
        // prepare
        this.commandBuilder.append(MESSAGES[0]);
        this.commandBuilder.append(id);
        this.commandBuilder.append(MESSAGES[1]);
    }

    /**
     * @param connection
     * @param reporter
     * @param id
     * @param source
     */
    public HwScenarioTask(BtsConnection connection,
            HwStateCallback reporter, int id, Destination source) {
        this(connection,reporter,id);
        this.source = source;
    }
    	
    /**
     * Prepares new task for sending scenario which changes configuration or adds fragment.
     *
     * @param connection connection for sending scenario request
     * @param reporter reporter for callbacks
     * @param id id of unit
     * @param definition - definition to add, may be <code>null</code> if scenario only
     * changes configuration
     */
    public HwScenarioTask(BtsConnection  connection, HwStateCallback reporter, int id, 
        String definition) {
        
        log = Logger.getLogger(getClass());

        this.connection = connection;
        this.reporter = reporter;
        this.commandBuilder = new StringBuffer();
        // prepare
        this.commandBuilder.append(MESSAGES[6]);
        this.commandBuilder.append(id);
        this.commandBuilder.append(MESSAGES[3]);
        if (definition != null) {
            this.commandBuilder.append(MESSAGES[5]);
            this.commandBuilder.append(definition);
            this.commandBuilder.append(MESSAGES[8]);
        } else {
            // definition is not available
            this.commandBuilder.append(MESSAGES[7]);
            this.commandBuilder.append(MESSAGES[4]);
        }
        if (CoreAssetFactory.toggleEnabled) {
            TestFlags.toggle++;
        }
    }

    /**
     * @param connection
     * @param reporter
     * @param id
     * @param definition
     * @param source
     */
    public HwScenarioTask(BtsConnection  connection, HwStateCallback reporter, int id,
            String definition, Destination source) {
     this(connection,reporter,id,definition);
     this.source = source;
    }
    
    @Override
    public void start() {

        if (this.running) {
            throw new IllegalStateException(MESSAGES[2]);
        }

        this.running = true;
        new HwScenarioWorker(this).start();

    }

    @Override
    public boolean stop() {
        return true;
    }

    protected Object runScenario() {

        if (CoreAssetFactory.isSnapshotMode()) {
            // scenario is not sent in snapshot mode
            log.debug(MESSAGES[14]);
            this.reporter.onShutdownWithCode(85);
            return true;
        }

        this.scenarioId = this.connection.createScenario();

        BtsMessage response = null;
        ScenarioRequest request = new ScenarioRequest(this.scenarioId, this.commandBuilder.toString(),this.source);

        // send request to BTS
        this.connection.sendToBTS(request);

        // wait up to 60 s for the reply from other end
        response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

        // clean up before leaving this transaction
        this.connection.deleteScenario(this.scenarioId);

        if (response != null && response.isFailure()) {
            this.reporter.onShutdownWithCode(117);
            log.error(MESSAGES[10]);
        } else if (response instanceof ErrorResponse) {
            // error reported by BTS
            ErrorResponse errorResponse = (ErrorResponse) response;
            if (errorResponse.isGeneric()) {
                // report as is
                log.debug(MESSAGES[13]);
                this.reporter.onShutdown();
            } else {
                // report only code
                log.debug(MESSAGES[12]);
                this.reporter.onShutdownWithCode(errorResponse.getErrorCode());
            }
        } else if (response instanceof RejectMessage) {
            // request rejected
            log.debug(MESSAGES[11]);
            this.reporter.onShutdownWithCode(68);
        } else if (response == null) {
            // no reply from BTS
            log.error(MESSAGES[15]);
            this.reporter.onShutdownWithCode(28);
        } else {
            // unexpected response
            log.error(MESSAGES[9]);
            this.reporter.onShutdownWithCode(28);
        }

        return true;
    }

    /**
     * @return the source
     */
    public BtsMessage.Destination getSource() {
        return this.source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(BtsMessage.Destination source) {
        this.source = source;
    }

}
