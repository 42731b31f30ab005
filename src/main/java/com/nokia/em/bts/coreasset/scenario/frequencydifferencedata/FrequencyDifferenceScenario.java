package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileEntryListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements a scenario to get the Frequency Difference entries from the BTS.
 * 
 * One scenario message is sent to request the Frequency Difference relevant resources.
 * Any responded resources are transferred, parsed for Frequency Difference entries
 * and the entries are returned via callback.
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotSavable
{
    /**
     * Callback to inform about the scenario state.
     */
    private ScenarioCallback callback;
    /**
     * Connection to be used for scenario message exchange. 
     */
    private BtsConnection connection;
    /**
     * Context to be used for file transfers.
     */
    private FileTransferContext transferContext;
    /**
     * Current scenario ID.
     */
    private int scenarioId = -1;
    /** 
     * True if the scenario is started.
     */
    boolean started = false;
    /**
     * True if the scenario was requested to stop.
     */
    private volatile boolean stopRequested = false;

    /**
     * Date format of the BTS.
     */
    private static final SimpleDateFormat dateFormat;
    
    private static final String STATE_FINISHED_VALUE;
    private static final String STATE_STARTED_VALUE;
    private static final String STATE_INTERRUPTED_VALUE;
    private static final String ENTRY_NODE;
    private static final String POWER_NODE;
    private static final String ID_NODE;
    private static final String DATE_NODE;
    private static final String AVERAGE_POWER_NODE;
    private static final String STATE_NODE;
    private static final String CARRIER_LIST_NODE;
    private static final String REASON_NODE;
    private static final String DELTA_NODE;
    private static final String CARRIER_ATTRIBUTE;
    private static final String ROW_NODE;
    private static final String REASON_MANUAL_VALUE;
    private static final String REASON_PERIODIC_VALUE;
    private static final String REASON_ALTERNATIVE_MANUAL_VALUE;
    private static final String REASON_DELTA_VALUE;

    /** File names of the transferred data files.*/
    private Map<File, String> fileNames = new HashMap<File, String>();

    private static final String SAVING_TASK_NAME;
    private static final String SAVING_COMPRESSION_NAME;

    /**
     * Maximum progress.
     */
    private static final int MAX_PROGRESS = 10000;
    /** Target of this scenario. */
    private Destination target = Destination.BTS;

    private Logger logger = Logger.getLogger(this.getClass());

    /** Current progressed files with file name for snaphsot saving.  */
    private Map<File, String> pendingFiles = new HashMap<File, String>();

    /** Lock object.*/
    private Object lock = new Object();

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    /**
     * Creates a FrequencyDifferenceScenario instance.
     * 
     * @param connection Connection to be used for scenario message exchange.
     * @param context Context to be used for file transfers.
     * @param callback Callback to inform about the scenario state.
     */
    public FrequencyDifferenceScenario(BtsConnection connection, FileTransferContext context, ScenarioCallback callback)
    {
        super();
        this.callback = callback;
        this.connection = connection;
        this.transferContext = context;
    }

    /**
     * Creates a FrequencyDifferenceScenario instance.
     * 
     * @param connection Connection to be used for scenario message exchange.
     * @param context Context to be used for file transfers.
     * @param callback Callback to inform about the scenario state.
     * @param target send target of file query message.
     */
    public FrequencyDifferenceScenario(BtsConnection connection, FileTransferContext context,
            ScenarioCallback callback, Destination target)
    {
        this(connection, context, callback);
        this.target = target;
    }

    /**
     * Loads the data files and parses their contents.
     * The parsed data entries are returned via callback.
     */
    private void loadDataFiles()
    {
        File directory = new File(CoreAssetFactory.getServerUrl().getFile() 
                + CoreAssetFactory.DEFAULT_KEY + strings[4]);
        File[] listFiles = directory.listFiles();
        List<FrequencyDifferenceData> dataEntries = new ArrayList<FrequencyDifferenceData>();
        if(listFiles != null)
        {
            logger.debug(strings[0] + listFiles.length + strings[5]);
            for(File file : listFiles)
            {
                try
                {
                    File tmpFile = FileTools.extract(file);
                    Element xmlRoot = FileTools.parseXml(tmpFile.getAbsolutePath());
	
                    dataEntries.addAll(parseEntries(xmlRoot));
                    logger.debug(strings[6] + tmpFile.getName());
                } 
                catch(Exception e)
                {
                    logger.error(strings[2], e);
                }
            }
            logger.debug(strings[1]);
            callback.dataReceived(dataEntries.toArray(new FrequencyDifferenceData[0]));
        }
        else
        {
            logger.debug(strings[3]);
            callback.requestFailed(1);
        }
    }

    /**
     * Parses the given frequency difference XML tree and returns the corresponding entries.
     * @param xmlRoot the root element of the frequency difference XML tree.
     * @return a list of parsed data.
     */
    protected List<FrequencyDifferenceData> parseEntries(Element xmlRoot)
    {
        if(xmlRoot == null)
        {
            logger.error(strings[49]);
            return new ArrayList<FrequencyDifferenceData>();
        }

        // One data entry is created per entry node.
        List<FrequencyDifferenceData> data = new ArrayList<FrequencyDifferenceData>();
        NodeList collection = xmlRoot.getElementsByTagName(strings[57]);
        for(int entryNodeCounter = 0; entryNodeCounter < collection.getLength(); entryNodeCounter++)
        {
            try
            {
                NodeList walkList = collection.item(entryNodeCounter).getChildNodes();
                Float power = null;
                int id = -1;
                int row = -1;
                Float averagePower = null;
                int state = -1;
                Date measured = new Date();
                int reason = -1;
                Float delta = null;
                Map<String, Integer> carrierValues = new LinkedHashMap<String, Integer>();
                for(int nodeCounter = 0; nodeCounter < walkList.getLength(); nodeCounter++)
                {
                    Node node = walkList.item(nodeCounter);
                    if(!node.hasChildNodes())
                    {
                        continue;
                    }
                    String nodeName = node.getNodeName();
                    String nodeValue = node.getFirstChild().getNodeValue();
                    if(nodeName.equalsIgnoreCase(strings[55]))
                    {
                        // get power node
                        try
                        {
                            power = Float.parseFloat(nodeValue);
                            continue;
                        } 
                        catch(Exception e)
                        {
                            // ignore
                        }
                    }
                    else if(nodeName.equalsIgnoreCase(strings[56])) 
                    {
                        try
                        {
                            id = Integer.parseInt(nodeValue);
                        } 
                        catch(Exception e)
                        {
                            logger.error(strings[35]);
                            id = -2;
                        }
                    }
                    else if(nodeName.equalsIgnoreCase(strings[46]))
                    {
                        try
                        {
                            row = Integer.parseInt(nodeValue);
                        } 
                        catch(Exception e)
                        {
                            logger.error(strings[47]);
                        }
                    } 
                    else if(nodeName.equalsIgnoreCase(strings[54]))
                    {
                        try
                        {
                            synchronized(dateFormat)
                            {
                                measured = dateFormat.parse(nodeValue);
                            }
                        }  
                        catch(Exception e)
                        {
                            logger.error(strings[52], e);
                        }
                    } 
                    else if(nodeName.equalsIgnoreCase(strings[51]))
                    {
                        // get averagePower node
                        try
                        {
                            averagePower = Float.parseFloat(nodeValue);
                            continue;
                        } 
                        catch(Exception e)
                        {
                            logger.error(strings[39]);
                        }
                    }
                    else if(nodeName.equalsIgnoreCase(strings[41]))
                    {
                        if(strings[36].equalsIgnoreCase(nodeValue))
                        {
                            state = FrequencyDifferenceData.STATE_FINISHED;
                        } 
                        else if(strings[44].equalsIgnoreCase(nodeValue))
                        {
                            state = FrequencyDifferenceData.STATE_STARTED;
                        } 
                        else if(strings[53].equalsIgnoreCase(nodeValue))
                        {
                            state = FrequencyDifferenceData.STATE_INTERRUPTED;
                        }
                    } 
                    else if(nodeName.equalsIgnoreCase(strings[45]))
                    {
                        if(strings[38].equalsIgnoreCase(nodeValue) || strings[48].equalsIgnoreCase(nodeValue))
                        {
                            reason = FrequencyDifferenceData.REASON_MANUAL;
                        } 
                        else if(strings[40].equalsIgnoreCase(nodeValue))
                        {
                            reason = FrequencyDifferenceData.REASON_PERIODIC;
                        } 
                        else if(strings[50].equalsIgnoreCase(nodeValue))
                        {
                            reason = FrequencyDifferenceData.REASON_DELTA;
                        }
                    } 
                    else if(nodeName.equalsIgnoreCase(strings[58]))
                    {
                        if(StringUtils.isNumber(nodeValue))
                        { 
                            delta = Float.parseFloat(nodeValue); 
                        } 
                        else
                        {
                            delta = Float.NaN;
                        }
                    } 
                    else if(nodeName.equalsIgnoreCase(strings[37]))
                    {
                        NodeList list = node.getChildNodes();
                        for(int listCount = 0; listCount < list.getLength(); listCount++)
                        {
                            Node listNode = list.item(listCount);
                            if(!listNode.hasChildNodes())
                            {
                                continue;
                            }
                            Node attNode = listNode.getAttributes().getNamedItem(strings[43]);
                            if(attNode != null)
                            {
                                try
                                {
                                    String carrierTag = attNode.getNodeValue();
                                    Integer totalReceivedNB = Integer.valueOf(listNode.getFirstChild().getNodeValue());
                                    if(carrierTag.startsWith("c"))
                                    {
                                        carrierTag = "C" + carrierTag.substring(1);
                                    }
                                    else if(carrierTag.startsWith("t"))
                                    {
                                        carrierTag = "T" + carrierTag.substring(1);
                                    }
                                    carrierValues.put(carrierTag, totalReceivedNB);
                                } 
                                catch(Exception e)
                                {
                                    logger.error(strings[42], e);
                                }
                            }
                        }
                    }
                }
                data.add(new FrequencyDifferenceDataImpl(power, id, row, measured, averagePower, state, reason, delta, carrierValues));
            } 
            catch(Exception e)
            {
                logger.error(strings[59], e);
            }
        }
        return data;
    }

    @Override
    public void start()
    {
        synchronized(lock)
        {
            if(started)
            {
                throw new IllegalStateException(strings[21]);
            }
            started = true;
            stopRequested = false;
        }

        new ScenarioSaveTask(this).start();
    }

    @Override
    public boolean stop()
    {
        stopRequested = true;
        connection.interruptScenario(scenarioId);

        return true;
    }

    public Collection getSavingTasks(SnapshotLevel level)
    {
        List<String> result = new ArrayList<String>();
        result.add(strings[7]);
        return result;
    }

    public boolean isLocalisationRequired()
    {
        return true;
    }

    public void save(final String url, final SnapshotLevel level, final SnapshotManager manager)
    {
        new BackgroundTask()
        {
            protected Object execute()
            {
                return saveFiles(url, level, manager);
            }
        }.start();
    }

    /**
     * Does snapshot file saving.
     * @param url Target URL
     * @param level Snapshot level.
     * @param manager Snapshot manager.
     * @return always null.
     */
    protected Object saveFiles(String url, SnapshotLevel level, SnapshotManager manager)
    {
        try
        {
            if (SnapshotLevel.AVAILABLE_DATA == level)
            {
                // copy data which are ready for snapshot data.
                fileNames.clear();
                fileNames.putAll(pendingFiles);
            }
            else
            {
                // on other levels the scenario is executed again.
                stopRequested = false;
                if ( !executeScenario(false))
                {
                    manager.setState(strings[8], 4,
                            isLocalisationRequired());
                    logger.error(strings[13]);
                    manager.taskFinished(this);
                    return null;
                }
            }

            manager
                    .setProgress(strings[16], 7, MAX_PROGRESS, isLocalisationRequired());

            FileSaver saver = new FileSaver(strings[15],
                    isLocalisationRequired(), 3);
            SavingContext ctx = new SavingContext(logger, strings[12]);

            boolean allsaved = true;
            for (File file : fileNames.keySet())
            {
                SavingEntry entry = new SavingEntry(strings[11],
                        fileNames.get(file), file);
                if (saver.save(url, manager, ctx, entry))
                {
                    ctx.getLogger().debug(
                            ctx.getName() + strings[10] + file.getName() + strings[14]);
                }
                else
                {
                    allsaved = false;
                }
            }

            if (fileNames.isEmpty())
            {
                ctx.getLogger().debug(
                        strings[17] + ctx.getName() + strings[18]);
            }

            if (allsaved)
            {
                manager.setState(strings[9],
                        8, isLocalisationRequired());
            }
        }
        catch (Exception e)
        {
            manager.setState(strings[19],
                    4, isLocalisationRequired());
            logger
                    .error(strings[20], e);
        }

        manager.taskFinished(this);

        return null;
    }

    public void cancel(SnapshotManager manager)
    {
        manager.taskCancelled(this);
    }

    public int getSavingPriority()
    {
        return 2;
    }

    public void stopProcess(int callReason)
    {
    }

    /**
     * Executes the scenario.
     * 
     * @param forApi true to keep the transferred files for snapshot saving.
     * @return true if scenario was successful, otherwise false.
     */
    public Boolean executeScenario(boolean forApi)
    {
        if(CoreAssetFactory.isSnapshotMode())
        {
            logger.debug(strings[25]);
            loadDataFiles();
            return true;
        }

        try
        {
            scenarioId = connection.createScenario();
            connection.sendToBTS(new ScenarioStartMessage(scenarioId, target));
            BtsMessage receivedMessage = connection.receiveFromBTS(scenarioId, 60000);

            this.fileNames.clear();

            // stop scenario immediately on an error message.
            if(receivedMessage != null &&
                    ( receivedMessage.isError()))
            {
                callback.requestFailed(117);
                logger.error(strings[24]);
                return false;
            }

            {
                boolean optionalFailed = false;

                // check for error response
                if(receivedMessage instanceof ErrorResponse)
                {
                    ErrorResponse errorResponse = (ErrorResponse) receivedMessage;
                    if(errorResponse.isOptional())
                    {
                        callback.requestAccepted();
                        optionalFailed = true;
                        // retrieve second response
                        receivedMessage = connection.receiveFromBTS(scenarioId, 60000);
                    } 
                    else
                    {
                        callback.requestFailed(5);
                        logger.error(strings[26] + errorResponse.getErrorText());
                        return false;
                    }
                }

                // check for reject response
                if (receivedMessage instanceof RejectMessage)
                {
                    logger.error(strings[33]);
                    callback.requestFailed(6);
                    if(forApi)
                    {
                        pendingFiles.clear();
                    }
                    return false;
                }

                if(receivedMessage instanceof FileEntryListMessage)
                {
                    List<FileTransferRequest> entries = ((FileEntryListMessage) receivedMessage).getEntries();
                    if(entries.size() <= 0)
                    {
                        // abort if no data files are available.
                        connection.sendToBTS(new FileQueryMessage(scenarioId, new String[0]));
                        callback.requestFailed(1);
                        return false;
                    }
                    else if(!optionalFailed)
                    {
                        callback.requestAccepted();
                    }

                    List<FrequencyDifferenceData> data = new ArrayList<FrequencyDifferenceData>();
                    logger.debug(strings[28] + entries.size() + strings[31]);
                    if(forApi)
                    {
                        pendingFiles.clear();
                    }
                    for(FileTransferRequest entry : entries)
                    {
                        FileTransfer transfer = connection.getFileTransferFactory().createTransfer();

                        transfer.setRequest(entry);
                        logger.debug(strings[23] + entry.getPath());

                        try
                        {
                            File tmpFile = transfer.transfer(transferContext);
                            if(tmpFile == null || entry.getPath() == null)
                            {
                                callback.requestFailed(1);
                                return false;
                            }

                            this.fileNames.put(tmpFile, new File(entry.getPath()).getName());
                            if(forApi)
                            {
                                pendingFiles.put(tmpFile, new File(entry.getPath()).getName());
                            }

                            connection.sendToBTS(new FileQueryMessage(scenarioId, new String[]{entry.getPath()}));

                            if(stopRequested)
                            {
                                callback.requestFailed(2);
                                return false;
                            }

                            File extractedFile = FileTools.extract(tmpFile);

                            if(extractedFile == null)
                            {
                                if(forApi)
                                {
                                    callback.requestFailed(5);
                                }
                                return false;
                            }

                            Element xmlRoot = FileTools.parseXml(extractedFile.getAbsolutePath());

                            data.addAll(parseEntries(xmlRoot));
                            logger.debug(strings[30] + entry.getPath());
                        } 
                        catch(FileTransferException e)
                        {
                            logger.error(strings[29] + entry.getPath() + strings[22], e);
                            connection.sendToBTS(new FileQueryMessage(scenarioId, new String[]{entry.getPath()}));
                            callback.requestFailed(3);
                            return false;
                        }
                    }

                    callback.dataReceived(data.toArray(new FrequencyDifferenceData[0]));
                    logger.debug(strings[27] + data.size() + strings[34]);
                    return true;
                }

                if(receivedMessage == null)
                {
                    callback.requestFailed(2);
                    return false;
                }

                logger.error(strings[32]);
                callback.requestFailed(0);
                return false;

            }
        } 
        finally
        {
            if(scenarioId > -1)
            {
                connection.deleteScenario(scenarioId);
            }
        }
    }

    /**
     * Removes this scenario as snapshot handler from core asset.
     */
    public void unregisterSnapshotHandler()
    {
        CoreAssetFactory.removeSnapshotHandler(this);
    }

    /**
     * Adds this scenario as snapshot handler to core asset.
     */
    public void registerSnapshotHandler()
    {
        CoreAssetFactory.setSnapshotHandler(this);
    }

    /**
     * @return the target
     */
    public Destination getTarget()
    {
        return target;
    }

    /**
     * Sets the send target of the scenario request.
     * @param target Target to query.
     */
    public void setTarget(Destination target)
    {
        this.target = target;
    }

    /**
     * Returns the values of the last scenario execution.
     * @return the fileNames
     */
    public Map<File, String> getFileNames()
    {
        return fileNames;
    }

    /**
     * Decodes an XOR-encoded string literal.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 81;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 2;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 123;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static 
    {
        STATE_NODE = decode("");
        ENTRY_NODE = decode("");
        DELTA_NODE = decode("");
        SAVING_TASK_NAME = decode("");
        DATE_NODE = decode("");
        CARRIER_LIST_NODE = decode("");
        ROW_NODE = decode("");
        SAVING_COMPRESSION_NAME = decode("");
        STATE_FINISHED_VALUE = decode("");
        REASON_PERIODIC_VALUE = decode("");
        AVERAGE_POWER_NODE = decode("");
        REASON_DELTA_VALUE = decode("");
        ID_NODE = decode("");
        STATE_STARTED_VALUE = decode("");
        REASON_NODE = decode("");
        STATE_INTERRUPTED_VALUE = decode("");
        REASON_MANUAL_VALUE = decode("");
        POWER_NODE = decode("");
        REASON_ALTERNATIVE_MANUAL_VALUE = decode("");
        CARRIER_ATTRIBUTE = decode("");

        String[] encoded = new String[] {
                "", "", "", "", "~\u001dpp\n$\u001elv\u0002\u0015\u0012ds\u001e#\u001elv\u001e", "", "", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", // [4] /frequencyDifference, [7] FrequencyDifference, [8] FrequencyDifference, [9] FrequencyDifference
                "", "7\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "", "", "7\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", "", "", "\u0017\u0009gd\u000e4\u0015al?8\u001ddp\u00094\u0015ap", // [11] frequencyDifference, [12] FrequencyDifference, [15] frequencyDifference, [16] FrequencyDifference, [19] FrequencyDifference
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "7\u0012l|\u00089\u001ef", "2\u001apg\u00124\u0009q", "<\u001al`\u001a=", "", // [36] finished, [37] carriers, [38] manual
                "!\u001ep|\u00145\u0012a", "\"\u000fca\u001e", "", "?\u001aop", "\"\u000fcg\u000f4\u001f", "#\u001ecf\u0014?", "#\u0014u", "", "#\u001es`\u001e\"\u000f", "", // [40] periodic, [41] state, [43] name, [44] started, [45] reason, [46] row, [48] request
                "5\u001ena\u001a", "0\rgg\u001a6\u001eRz\u000c4\u0009", "", "8\u0015vp\u0009#\u000era\u001e5", "5\u001avp", "!\u0014up\u0009", "8\u001f", "4\u0015vg\u0002", "5\u001ena\u001a", "", // [50] delta, [51] averagePower, [53] interrupted, [54] date, [55] power, [56] id, [57] entry, [58] delta
                "(\u0002{lV\u001c6/q\u001fq3J/\u0016<Aqf" }; // [60] yyyy-MM-dd HH:mm:ss
        String[] array = new String[61];
        for(int index = 0; index < array.length; index++)
        {
            array[index] = decode(encoded[index]);
        }
        strings = array;

        dateFormat = new SimpleDateFormat(strings[60]);
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode("\u0004/A"))); // UTC
    }
    
}
