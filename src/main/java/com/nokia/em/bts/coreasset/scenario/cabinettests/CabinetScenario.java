package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRunner;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CabinetScenario
    implements Scenario
{

    // Scenario data
    BtsConnection connection;
    CabinetCallback controller;
    String description;
    String scenarioName;

    // Test description
    int cabinetId;

    // Scenario runtime attributes
    boolean started;
    boolean interrupted;
    int handle;

    BtsTestRunner btsTestRunner;

    /** Test mode counter, 0 in normal use */
    static int guardCounter;

    private static final int TIMEOUT = 1000;

    private static final String FIRST_TEXT;
    private static final String SECOND_TEXT;
    private static final String THIRD_TEXT;
    private static final String FOURTH_TEXT;
    private static final String FIFTH_TEXT;
    private static final String SIXTH_TEXT;
    private static final String SEVENTH_TEXT;
    private static final String EIGHTH_TEXT;
    private static final String NINTH_TEXT;

    private static final String[] STRINGS;

    static
    {
        // Decode the text constants of this class.
        SIXTH_TEXT = decode("");
        FIRST_TEXT = decode("");
        EIGHTH_TEXT = decode("");
        FOURTH_TEXT = decode("");
        NINTH_TEXT = decode("");
        SECOND_TEXT = decode("");
        THIRD_TEXT = decode("");
        FIFTH_TEXT = decode("");
        SEVENTH_TEXT = decode("");
        STRINGS = new String[] {
            decode(""), // [0]
            decode(""), // [1]
            decode(""), // [2]
            decode(""), // [3]
            decode(""), // [4]
            decode("=\u001a\u0008\u0006\u00120\u000f\u000f\u000c\u000f7"), // [5] description
            decode(""), // [6]
            decode(""), // [7]
            decode(""), // [8]
            decode(""), // [9]
            decode(""), // [10]
            decode(""), // [11]
            decode("5\u0010\u0018\u0004\u00140\u0010\u0015"), // [12] location
            decode("6\u0011\u001e"), // [13] one
            decode(""), // [14]
            decode(":\u0010\u000e\u000b\u0014"), // [15] count
            decode(""), // [16]
            decode(":\u001e\u0019\u000c\u000e<\u000b"), // [17] cabinet
            decode(""), // [18]
            decode("-\u0017\u0009\u0000\u0005"), // [19] three
            decode("#\u001a\u0009\n"), // [20] zero
            decode("7\u001e\u0016\u0000"), // [21] name
            decode("-\u0008\u0014"), // [22] two
            decode(""), // [23]
            decode(""), // [24]
            decode(""), // [25]
            decode(""), // [26]
            decode(""), // [27]
            decode("e\u0019\u001a\u000b#6\n\u0015\u0011^"), // [28] <fanCount>
            decode("e\u001a\u0003\u0011\u0005+\u0011\u001a\u0009&8\u0011E"), // [29] <externalFan>
            decode("eP\u0018\u0007\rg"), // [30] </cbm>
            decode("eP\u001d\u0004\u000e\u0014\u0016\u0015["), // [31] </fanMin>
            decode("eP\u001d\u0004\u000e\u0014\u001e\u0003["), // [32] </fanMax>
            decode("eP\u001e\u001d\u0014<\r\u0015\u0004\u000c\u001f\u001e\u0015["), // [33] </externalFan>
            decode("eP\u0018\u0004\u00020\u0011\u001e\u0011)=A"), // [34] </cabinetId>
            decode("e\u0019\u001a\u000b-8\u0007E"), // [35] <fanMax>
            decode("eP\u0008\u0015\u0005<\u001b6\u0004\u0018g"), // [36] </speedMax>
            decode("e\u000f\u0009\n\u0002<2\u001a\u001d^"), // [37] <probeMax>
            decode("e\u000c\u000b\u0000\u0005=2\u0012\u000b^"), // [38] <speedMin>
            decode("eP\u0008\u0015\u0005<\u001b6\u000c\u000eg"), // [39] </speedMin>
            decode("eP\u001d\u0004\u000e\u001a\u0010\u000e\u000b\u0014g"), // [40] </fanCount>
            decode(":\u001e\u0019\u000c\u000e<\u000b/\u0000\u0013-"), // [41] cabinetTest
            decode("e\u0016\u0015(\u0001!A"), // [42] <inMax>
            decode("e\u001c\u001a\u0007\u00097\u001a\u000f,\u0004g"), // [43] <cabinetId>
            decode("eP\u0012\u000b-8\u0007E"), // [44] </inMax>
            decode("e\u0019\u001a\u000b\u0013g"), // [45] <fans>
            decode("e\u000c\u000b\u0000\u0005=2\u001a\u001d^"), // [46] <speedMax>
            decode("e\u001c\u0019\u0008^"), // [47] <cbm>
            decode("eP\u001d\u0004\u000e*A"), // [48] </fans>
            decode("eP\u000b\u0017\u000f;\u001a6\u0004\u0018g"), // [49] </probeMax>
            decode("e\u0019\u001a\u000b-0\u0011E") // [50] <fanMin>
        };
    }

    /** Type of message destination */
    BtsMessage.Destination deviceType = BtsMessage.Destination.BTS;

    /** Logging service */
    static Logger log = Logger.getLogger(CabinetScenario.class);

    private static String decode(String encoded)
    {
        char[] cs = encoded.toCharArray();
        for (int j = 0; j < cs.length; j++)
        {
            int qual;
            switch (j % 5)
            {
                case 0 :
                    qual = 89;
                    break;
                case 1 :
                    qual = 127;
                    break;
                case 2 :
                    qual = 123;
                    break;
                case 3 :
                    qual = 101;
                    break;
                default :
                    qual = 96;
                    break;
            }
            cs[j] = (char)(cs[j] ^ qual);
        }
        return new String(cs).intern();
    }

    public CabinetScenario(BtsConnection connection,
                           CabinetCallback controller,
                           int cabinetId,
                           boolean enableExternalFan,
                           int fanCount,
                           int cbmInMax,
                           int cbmProbeMax,
                           int expectedFanMin,
                           int expectedFanMax,
                           int expectedSpeedMin,
                           int expectedSpeedMax)
    {
        this.started = false;
        this.interrupted = false;

        this.connection = connection;
        this.controller = controller;
        scenarioName = CabinetScenario.STRINGS[41];
        this.cabinetId = cabinetId;
        StringBuffer buffer = new StringBuffer();
        buffer.append(CabinetScenario.STRINGS[43]
                      + cabinetId
                      + CabinetScenario.STRINGS[34]);
        buffer.append(CabinetScenario.STRINGS[45]);
        buffer.append(CabinetScenario.STRINGS[50]
                      + expectedFanMin
                      + CabinetScenario.STRINGS[31]);
        buffer.append(CabinetScenario.STRINGS[35]
                      + expectedFanMax
                      + CabinetScenario.STRINGS[32]);
        buffer.append(CabinetScenario.STRINGS[38]
                      + expectedSpeedMin
                      + CabinetScenario.STRINGS[39]);
        buffer.append(CabinetScenario.STRINGS[46]
                      + expectedSpeedMax
                      + CabinetScenario.STRINGS[36]);
        buffer.append(CabinetScenario.STRINGS[48]);
        buffer.append(CabinetScenario.STRINGS[47]);
        buffer.append(CabinetScenario.STRINGS[28]
                      + fanCount
                      + CabinetScenario.STRINGS[40]);
        buffer.append(CabinetScenario.STRINGS[42]
                      + cbmInMax
                      + CabinetScenario.STRINGS[44]);
        buffer.append(CabinetScenario.STRINGS[37]
                      + cbmProbeMax
                      + CabinetScenario.STRINGS[49]);
        buffer.append(CabinetScenario.STRINGS[30]);
        buffer.append(CabinetScenario.STRINGS[29]
                      + enableExternalFan
                      + CabinetScenario.STRINGS[33]);
        this.description = buffer.toString();
        this.btsTestRunner = BtsTestRunner.create();
    }

    public CabinetScenario(BtsConnection connection,
                           CabinetCallback controller,
                           int cabinetId,
                           boolean enableExternalFan,
                           int fanCount,
                           int cbmInMax,
                           int cbmProbeMax,
                           int expectedFanMin,
                           int expectedFanMax,
                           int expectedSpeedMin,
                           int expectedSpeedMax,
                           BtsMessage.Destination deviceType)
    {
        this(connection,
                controller,
                cabinetId,
                enableExternalFan,
                fanCount,
                cbmInMax,
                cbmProbeMax,
                expectedFanMin,
                expectedFanMax,
                expectedSpeedMin,
                expectedSpeedMax);
        this.deviceType = deviceType;
    }

    /**
     * Static method for parsing scenario result payload data into
     * cabinet info objects.
     * 
     * @param scenarioResult
     *            The result element to parse.
     * @return The list of cabinet info that contains cabinet information.
     */
    public static List<CabinetInfo> parseEntries(Element scenarioResult)
    {

        // Get the cabinet entries.
        NodeList nodeList = scenarioResult.getElementsByTagName(CabinetScenario.STRINGS[17]);
        // Create a list of CabinetInfo to store the result later.
        ArrayList<CabinetInfo> cabinetInfoList = new ArrayList<CabinetInfo>();

        String description = CabinetScenario.STRINGS[4];
        String name = CabinetScenario.STRINGS[7];
        String location = CabinetScenario.STRINGS[6];
        int count = -1;

        // Get each cabinet information.
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            try
            {
                // Get the child node of this scenario result.
                Node child = nodeList.item(i);

                // Now get the cabinet information.
                NodeList cabinetInfo = child.getChildNodes();

                // Note: This needs to be reinitialized!
                // Otherwise if exception occurs, the next
                // cabinet info might contain old info from
                // the previous cabinets.
                name = CabinetScenario.STRINGS[14];
                description = CabinetScenario.STRINGS[8];
                location = CabinetScenario.STRINGS[10];
                count = -1;

                // Extract the information from the node list.
                for (int j = 0; j < cabinetInfo.getLength(); j++)
                {
                    Node cabinetInfoNode = cabinetInfo.item(j);
                    // If the node has children, then it is not empty.
                    if (cabinetInfoNode.hasChildNodes())
                    {
                        // Get the tag name of this cabinet information.
                        String cabinetInfoNodeName = cabinetInfoNode.getNodeName();
                        // Get the cabinet information data.
                        String cabinetInfoData = cabinetInfoNode.getFirstChild().getNodeValue().trim();
                        if (cabinetInfoNodeName.equalsIgnoreCase(CabinetScenario.STRINGS[21]))
                        {
                            // Set the name variable since it matches with
                            // the node name.
                            name = cabinetInfoData;
                        }
                        else if (cabinetInfoNodeName.equalsIgnoreCase(CabinetScenario.STRINGS[5]))
                        {
                            // Set the description variable since it
                            // matches with the node name.
                            description = cabinetInfoData;
                        }
                        else if (cabinetInfoNodeName.equalsIgnoreCase(CabinetScenario.STRINGS[12]))
                        {
                            // Set the location variable since it matches
                            // with the node name.
                            location = cabinetInfoData;
                        }
                        else if (cabinetInfoNodeName.equalsIgnoreCase(CabinetScenario.STRINGS[15]))
                        {
                            if (cabinetInfoData.equalsIgnoreCase(CabinetScenario.STRINGS[20]))
                            {
                                count = 0;
                            }
                            else if (cabinetInfoData.equalsIgnoreCase(CabinetScenario.STRINGS[13]))
                            {
                                count = 1;
                            }
                            else if (cabinetInfoData.equalsIgnoreCase(CabinetScenario.STRINGS[22]))
                            {
                                count = 2;
                            }
                            else if (cabinetInfoData.equalsIgnoreCase(CabinetScenario.STRINGS[19]))
                            {
                                count = 3;
                            }
                        }
                    }
                }

                cabinetInfoList.add(new CabinetInfoImpl(name,
                                                        description,
                                                        location,
                                                        count));
            }
            catch (Exception e)
            {
                log.error(CabinetScenario.STRINGS[11] + name
                          + CabinetScenario.STRINGS[18] + description
                          + CabinetScenario.STRINGS[16] + location
                          + CabinetScenario.STRINGS[3] + count
                          + CabinetScenario.STRINGS[9] + e.getMessage());
            }
        }

        // Trim the list to smallest possible size.
        cabinetInfoList.trimToSize();

        // Return with the accumulated cabinet information.
        return cabinetInfoList;
    }

    /**
     * Static method for parsing the lines of a scenario result file into
     * cabinet info objects.
     * 
     * @param lines
     *            The lines of the result file, an XML document.
     * @return The list of cabinet info that contains cabinet information.
     */
    public static List<CabinetInfo> parseEntries(List<String> lines) throws Exception
    {
        StringBuffer text = new StringBuffer();
        for (String line : lines)
        {
            text.append(line).append('\n');
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(text.toString())));
        return parseEntries(document.getDocumentElement());
    }

    @Override
    public void start()
    {
        if (started)
        {
            throw new IllegalStateException(CabinetScenario.STRINGS[0]);
        }
        started = true;

        log.debug(CabinetScenario.STRINGS[1]);
        new ScenarioTask(this).start();
    }

    @Override
    public boolean stop()
    {
        if (started)
        {
            interrupted = true;
            Object handlerResult = btsTestRunner.find(0,
                    scenarioName);

            if (handlerResult == null)
            {
                connection.interruptScenario(handle);
            }
            ScenarioMessage2 scenarioMessage = new ScenarioMessage2(handle,
                                                                    scenarioName);
            connection.sendToBTS(scenarioMessage);
        }
        else
        {
            log.debug(CabinetScenario.STRINGS[2]);
        }

        return true;
    }

    /**
     * Method for passing a scenario state on to the controller.
     */
    private void sendStatus(int state)
    {
        switch (state)
        {
            case 42 :
                controller.setState(42);
                break;
            case 60 :
                controller.setState(60);
                break;
            case 62 :
                controller.setState(62);
                break;
            case 27 :
                controller.setState(27);
                break;
            default :
                controller.setState(-1);
                break;
        }
    }

    /**
     * Method for handling scenario result message.
     * 
     * @param message
     *            The scenario result message to process.
     */
    private void handleResult(ResultMessage2 message)
    {
        // Get the List of cabinet information from the message.
        List<CabinetInfo> cbmInfoList = message.getCabinetInfoList();

        // Handle each cabinet information.
        for (CabinetInfo info : cbmInfoList)
        {
            if (info != null)
            {
                try
                {
                    controller.notifyCabinet(info);
                }
                catch (Exception e)
                {
                    log.error(CabinetScenario.STRINGS[23] + info.getName()
                              + CabinetScenario.STRINGS[24] + info.getLocation()
                              + CabinetScenario.STRINGS[26] + info.getDescription()
                              + CabinetScenario.STRINGS[25] + info.getCount());
                }
            }
            else
            {
                log.debug(CabinetScenario.STRINGS[27]);
            }
        }
    }

    /**
     * Getter for destination of test messages.
     */
    public BtsMessage.Destination getDeviceType()
    {
        return deviceType;
    }

    /**
     * Setter for destination of test messages.
     */
    public void setDeviceType(BtsMessage.Destination deviceType)
    {
        this.deviceType = deviceType;
    }

    static void sendStatus(CabinetScenario scenario, int state)
    {
        scenario.sendStatus(state);
    }

    static void handleResult(CabinetScenario scenario, ResultMessage2 message)
    {
        scenario.handleResult(message);
    }
}
