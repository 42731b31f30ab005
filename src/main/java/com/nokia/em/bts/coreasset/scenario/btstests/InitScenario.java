package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SessionIdRequest;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.coreasset.message.ConnectResponse;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.SessionIdResponse;
import com.nokia.em.bts.coreasset.message.ParameterResponse;
import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.message.ReadyRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ResultResponse;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* The scenario initializes the BTS.  It connects to the
* BTS component and starts a new BTS session.
*/
public class InitScenario extends ScenarioTestBase implements Scenario, SnapshotSavable {

    public long getSessionId() {
		return sessionId;
	}

    /**
     * Construct an object in order to run a scenario that initializes
     * values or parameters
     * @param connection - An open connection to BTS
     * @param config     - The master configuration for the test
     * @param level      - The level for the test
     * @param info       - Passed on to the base scenario
     */
    public InitScenario(BtsConnection connection, TestConfig config, TestConfig.TestLevel level,
            String info) {
        super(connection, config, info);
        this.level = level;

    }
    
    /**
     * Construct an object in order to run a scenario that initializes
     * values or parameters
     * @param connection - An open connection to BTS
     * @param config     - The master configuration for the test
     * @param level      - The level for the test
     * @param info       - Passed on to the base scenario
     * @param dest       - The destination of the session id request
     */
    public InitScenario(BtsConnection connection, TestConfig config, TestConfig.TestLevel level,
            String info, BtsMessage.Destination dest) {
        super(connection, config, info);
        this.level = level;
        destination = dest;
    }

    final Object initialise() {
    	if (CoreAssetFactory.isTracing()){ 
    		logger.debug(strings[22]);
    		applyConfiguration();
    		return true;
    	}
    	controller.beginInitialisation();
        progress.setState(TestConfig.InitState.INITIALIZING_STARTED);
        boolean success;
        if (isCancelled()) {
            progress.setState(TestConfig.InitState.INITIALIZING_STOPPED);
            return false;
        }
        success = connect(level.getTestLevelString());
        if (!success) {
            progress.setState(TestConfig.InitState.INITIALIZING_FAILED);
            return success;
        }
        if (isCancelled()) {
            progress.setState(TestConfig.InitState.INITIALIZING_STOPPED);
        	requestOff();
            return false;
        }
        
        success = requestSessionId();
        
        if (!success) {
            progress.setState(TestConfig.InitState.INITIALIZING_FAILED);
        	requestOff();
            return success;
        }
        if (isCancelled()) {
            progress.setState(TestConfig.InitState.INITIALIZING_STOPPED);
        	requestOff();
            return false;
        }
        success = sendParameter(level);
        if (!success) {
            progress.setState(TestConfig.InitState.INITIALIZING_FAILED);
        	requestOff();
            return success;
        }
        controller.completeInitialisation();
        progress.setState(TestConfig.InitState.INITIALIZING_COMPLETED);
        controller.beginReset();
        progress.setState(TestConfig.InitState.RESETTING_STARTED);
        if (isCancelled()) {
            progress.setState(TestConfig.InitState.RESETTING_STOPPED);      
            requestOffAndTechLogs(sessionId, false);
            return false;
        }
        success = waitForReadyState();
        if (!success) {
            progress.setState(TestConfig.InitState.RESETTING_FAILED);
            requestOffAndTechLogs(sessionId, false);            
            return success;
        }
        if (isCancelled()) {
            progress.setState(TestConfig.InitState.RESETTING_STOPPED);
            requestOffAndTechLogs(sessionId, false);
            return false;
        }
        
        success = sendRestart();
        if (!success){
        	progress.setState(TestConfig.InitState.RESETTING_FAILED);
            requestOffAndTechLogs(sessionId, false);	        	
        }
        return success;        
    }
    
    private void applyConfiguration(){
    	URL url = CoreAssetFactory.getServerUrl();
        if (url == null) {
            logger.error(strings[14]);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url.getFile());
        builder.append(CoreAssetFactory.DEFAULT_KEY);
        builder.append(strings[13]);
        builder.append(CoreAssetFactory.DEFAULT_KEY);
        builder.append(strings[15]);
        builder.append(strings[17]);
        Node root = FileTools.loadDocument(builder.toString());
        if (root == null) {
            return;
        }
        NodeList list = root.getOwnerDocument().getElementsByTagName(strings[16]);
        for (int j = 0; j < list.getLength(); j++) {
            Node node = list.item(j);
            try {
                ScenarioMessage message = new ScenarioMessage(0, node);
                controller.addStepResult(message.getCode(), message.getValue());

            } catch (Exception exc) {
                logger.warn(strings[12]);
            }
        }
        list = root.getOwnerDocument().getElementsByTagName(strings[8]);
        if (list.getLength() > 0) {
            Node node = list.item(0);
            try {
                CreateReplyMessage message = new CreateReplyMessage(0, node);
                controller.setTimeout(message.getTimeout());

            } catch (Exception exc) {
                logger.warn(strings[7]);
            }
        }
        String testSet = "";
        list = root.getOwnerDocument().getElementsByTagName(strings[10]);
        if (list.getLength() > 0) {
            Node node = list.item(0);
            testSet = node.getTextContent();
        }
        TestConfig.InitState state = TestConfig.InitState.NOT_STARTED;
        list = root.getOwnerDocument().getElementsByTagName(strings[11]);
        if (list.getLength() > 0) {
            Node node = list.item(0);
            String stateName = node.getTextContent();
            TestConfig.InitState items[] = TestConfig.InitState.values();
            // the last matching state wins
            for (TestConfig.InitState item: items) {
                if (item.toString().equalsIgnoreCase(stateName)) {
                    state = item;
                }
            }
        }
        int errorCode = 0;
        list = root.getOwnerDocument().getElementsByTagName(strings[9]);
        if (list.getLength() > 0) {
            Node node = list.item(0);
            errorCode = Integer.parseInt(node.getTextContent());
        }
        controller.restoreState(testSet, state, errorCode);
    }

    private boolean connect(String testLevel) {
        scenarioId = connection.createScenario();
        ConnectRequest request = new ConnectRequest(scenarioId, testLevel);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof RejectMessage) {
            logger.debug(strings[6]);
            controller.setInitialisationError(68);
            return false;
        }
        if (!(reply instanceof ConnectResponse)) {
            logger.error(strings[4]);
            controller.setInitialisationError(28);
            return false;
        }
        progress.setTestLevel(testLevel);
        CoreAssetFactory.setActiveScenario(this);
        ConnectResponse response = (ConnectResponse) reply;
        if (response.getResult() != 36) {
            logger.error(strings[3]);
            controller.setInitialisationError(37);
            return false;
        }
        logger.debug(strings[5]);
        return true;
    }

    private boolean requestSessionId() {
        connection.deleteScenario(scenarioId);
        scenarioId = connection.createScenario();
        SessionIdRequest request = new SessionIdRequest(scenarioId, btsId, destination);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof RejectMessage) {
            logger.debug(strings[19]);
            controller.setInitialisationError(68);
            return false;
        }
        if (!(reply instanceof SessionIdResponse)) {
            logger.error(strings[21]);
            controller.setInitialisationError(28);
            return false;
        }
        SessionIdResponse response = (SessionIdResponse) reply;
        Map map = response.getParameters();
        if (!map.containsKey(427L)) {
            logger.error(strings[18]);
            controller.setInitialisationError(28);
            return false;
        }
        sessionId = response.getParameters().get(427L);
        logger.debug(strings[20] + sessionId);
        return true;
    }

    private boolean sendParameter(TestConfig.TestLevel testLevel) {
        connection.deleteScenario(scenarioId);
        scenarioId = connection.createScenario();
        TestConfig.TestLevel[] levels = TestConfig.TestLevel.values();
        int index = 0;
        while (index < levels.length) {
            if (testLevel.getTestLevel() == levels[index].getTestLevel()) {
                break;
            }
            index++;
        }
        TechLogFileRequest parameter = new TechLogFileRequest(TECH_LOG_FILE_ID, levels[index].getParamValue(), btsId);
        List list = new ArrayList<>();
        list.add(parameter);
        ParameterRequest request = new ParameterRequest(scenarioId, btsId, strings[55], list);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof RejectMessage) {
            logger.debug(strings[54]);
            controller.setInitialisationError(68);
            return false;
        }
        if (!(reply instanceof ParameterResponse)) {
            logger.error(strings[52]);
            controller.setInitialisationError(28);
            return false;
        }
        ParameterResponse response = (ParameterResponse) reply;
        if (response.getResult() != 36) {
            logger.error(strings[56]);
            controller.setInitialisationError(37);
            return false;
        }
        logger.debug(strings[53]);
        return true;
    }

    private boolean waitForReadyState() {
        connection.deleteScenario(scenarioId);
        scenarioId = connection.createScenario();
        ReadyRequest request = new ReadyRequest(scenarioId);
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 480000L);
        if (reply instanceof RejectMessage) {
            logger.error(strings[23]);
            controller.setResetError(68);
            return false;
        }
        if (!(reply instanceof StatusMessage)) {
            logger.error(strings[26]);
            controller.setResetError(28);
            return false;
        }
        int state = ((StatusMessage) reply).getState();
        // keep listening while the BTS reports state 52 and the scenario is not cancelled
        while (state == 52 && !isCancelled()) {
            BtsMessage next = connection.receiveFromBTS(scenarioId, 480000L);
            if (next instanceof StatusMessage) {
                state = ((StatusMessage) next).getState();
                continue;
            }
            if (next instanceof RejectMessage) {
                logger.debug(strings[25]);
                controller.setResetError(68);
                return false;
            }
            logger.error(strings[24]);
            if (next == null) {
                controller.setResetError(28);
                return false;
            }
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException exc) {
                // keep waiting for the next status
            }
        }
        logger.debug(strings[27]);
        return true;
    }

    private boolean sendRestart() {
        connection.deleteScenario(scenarioId);
        scenarioId = connection.createScenario();
        BooleanRequest request = new BooleanRequest(scenarioId, Boolean.valueOf(true));
        connection.sendToBTS(request);
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply != null && !(reply instanceof ResultResponse)) {
            if (reply instanceof RejectMessage) {
                logger.error(strings[0]);
                controller.setResetError(68);
                return false;
            }
            logger.error(strings[1]);
            controller.setResetError(28);
            return false;
        }
        // a missing reply is treated as success
        if (reply != null && !((ResultResponse) reply).isSuccess()) {
            ResultResponse response = (ResultResponse) reply;
            controller.setResetError(response.getErrorCode());
            return false;
        }
        logger.debug(strings[2]);
        return true;
    }

    private String buildReport() {
        StringBuilder builder = new StringBuilder(strings[37]);
        String testLevel = progress.getTestLevel();
        builder.append(strings[44]).append(testLevel).append(strings[33]);
        for (ScenarioMessage message : progress.getStepResults()) {
            builder.append(strings[49]);
            builder.append(strings[41]).append(message.getId()).append(strings[39]);
            builder.append(strings[34]).append(message.getCode()).append(strings[31]);
            builder.append(strings[29]).append(message.getResult()).append(strings[46]);
            builder.append(strings[48]);
        }
        CreateReplyMessage reply = progress.getCreateReply();
        if (reply != null) {
            builder.append(strings[43]);
            builder.append(strings[30]).append(XmlUtils.escape(reply.getId())).append(strings[47]);
            builder.append(strings[35]).append(XmlUtils.escape(reply.getDetails())).append(strings[28]);
            builder.append(strings[40]);
        }
        TestConfig.InitState state = progress.getState();
        builder.append(strings[36]).append(state.toString()).append(strings[38]);
        int errorCode = progress.getErrorCode();
        builder.append(strings[42]).append(errorCode).append(strings[45]);
        builder.append(strings[32]);
        return builder.toString();
    }

    @Override
    public void start() {
        if (isRunning()) {
            throw new IllegalStateException(strings[51]);
        }
        setRunning(true);
        new ScenarioWorker(this).start();
    }

    @Override
    public boolean stop() {
        setCancelled(true);
        return true;
    }

    public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
        List list = new ArrayList<>();
        list.add(strings[50]);
        return list;
    }

    public void save(String url, SnapshotLevel snapshotLevel, SnapshotManager manager) {
        controller.prepareSnapshot();
        new BackgroundTask() {
            @Override
            public Object execute() {
                InitScenario.this.saveSnapshot(url, manager);
                return null;
            }
        }.start();
    }

    private void saveSnapshot(String url, SnapshotManager manager) {
        manager.addTask(strings[59], 7, 10000, isLocalisationRequired());
        new FileSaver(strings[61], isLocalisationRequired())
                .save(url, manager, new SavingContext(logger, strings[58]),
                new SavingEntry(strings[60], strings[57], buildReport()));
        manager.taskCompleted(this);
    }

    public void cancel(SnapshotManager manager) {
        manager.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int process) {}

    public boolean isLocalisationRequired() {
        return true;
    }

    public BtsMessage.Destination getDestination() {
        return destination;
    }

    public void setDestination(BtsMessage.Destination dest) {
        destination = dest;
    }

    private TestConfig.TestLevel level;
    private long sessionId = -1L;
    private String btsId = scenarioName;
    private ScenarioState progress = ScenarioState.getInstance();
    private static final String keyOne;
    private static final String keyTwo;
    private static final int defaultTimeout = 10000;
    private BtsMessage.Destination destination = BtsMessage.Destination.BTS;
    private static final String[] strings;
    static {
        keyTwo = decode("");
        keyOne = decode("");
        String[] out = new String[62];
        for (int index = 0; index < out.length; index++) {
            out[index] = decode("");
        }
        out[8] = decode("?\\T]P9|TLH%"); // createReply
        out[9] = decode("9\\CSV\u001fAUY"); // errorCode
        out[10] = decode("(KBHh9XTP"); // testLevel
        out[11] = decode("/ZPHA"); // state
        out[13] = decode("sLEOp9]EO\u000b"); // /btsTests/
        out[15] = decode("\u0015@XHv9^^NP"); // InitReport
        out[16] = decode("/ZTLv9]DPP"); // stepResult
        out[17] = decode("rV\\P"); // .xml
        out[28] = decode("`\u0001UYP=G]O\u001a"); // </details>
        out[29] = decode("`XPPQ9\u0010"); // <value>
        out[30] = decode("`GU\u0002"); // <id>
        out[31] = decode("`\u0001RS@9\u0010"); // </code>
        out[32] = decode("`\u0001XRM(|TLK.Z\u000f"); // </initReport>
        out[33] = decode("`\u0001EYW(bTJA0\u0010"); // </testLevel>
        out[34] = decode("`M^XAb"); // <code>
        out[35] = decode("`JTHE5BB\u0002"); // <details>
        out[36] = decode("`]E]P9\u0010"); // <state>
        out[37] = decode("`G_UP\u000eKASV(\u0010"); // <initReport>
        out[38] = decode("`\u0001BHE(K\u000f"); // </state>
        out[39] = decode("`\u0001BHA,\u0010"); // </step>
        out[40] = decode("`\u0001RNA=ZTnA,BH\u0002"); // </createReply>
        out[41] = decode("`]EYTb"); // <step>
        out[42] = decode("`KCNK.m^XAb"); // <errorCode>
        out[43] = decode("`MCYE(KcYT0W\u000f"); // <createReply>
        out[44] = decode("`ZTOP\u0010KGYHb"); // <testLevel>
        out[45] = decode("`\u0001TNV3\\rS@9\u0010"); // </errorCode>
        out[46] = decode("`\u0001G]H)K\u000f"); // </value>
        out[47] = decode("`\u0001XX\u001a"); // </id>
        out[48] = decode("`\u0001BHA,|TOQ0Z\u000f"); // </stepResult>
        out[49] = decode("`]EYT\u000eKBIH(\u0010"); // <stepResult>
        out[57] = decode("8KW]Q0ZxRM(|TLK.Z\u001fDI0"); // defaultInitReport.xml
        out[61] = decode(">ZBhA/ZB"); // btsTests
        strings = out;
    }

    // XOR-decodes an embedded string with a key cycling over five values
    private static String decode(String encoded) {
        char[] val = encoded.toCharArray();
        for (int idx = 0; idx < val.length; idx++) {
            int mask;
            switch (idx % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 36;
                    break;
            }
            val[idx] = (char) (val[idx] ^ mask);
        }
        return new String(val).intern();
    }
}
