/*
 * Fetches frequency difference entries of one mode and time range from the BTS and delivers them
 * through the configuration's ScenarioCallback. exchangeWithBts sends a FrequencyDifferenceQuery
 * and expects a FileEntryListMessage naming data files. For each file, in order, it transfers the
 * file, sends a FileQueryMessage with its path, extracts and parses it as XML and collects the
 * entries through a FrequencyDifferenceScenario. Only when every file succeeds are all entries
 * passed to dataReceived at once; failures found here go to requestFailed with 2 (no scenario, no
 * answer or cancelled), 0 (unexpected answer), 1 (no entries) or 3 (transfer failed).
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.message.FileEntryListMessage;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceQuery;
import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Asks the BTS for the frequency difference entries of one reason in a time range; the data files it names
 * are transferred and parsed, and the entries are returned via the callback of the configuration.
 */
public class FrequencyDifferenceRun extends ExchangeScenario
{
    private final FrequencyDifferenceConfig config;
    private final FrequencyDifferenceConfig.Mode mode;
    private final FrequencyDifferenceConfig.Range range;
    /**
     * May be null; the limit then defaults to 0, which the Options class reads as all entries.
     */
    private final FrequencyDifferenceConfig.Options options;
    private final Destination target;
    /**
     * Milliseconds to wait for the query's answer; package-private and not final, so it can be
     * changed before the run.
     */
    long timeout = 60000;

    public FrequencyDifferenceRun(BtsConnection connection, FrequencyDifferenceConfig config,
            FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range,
            FrequencyDifferenceConfig.Options options, Destination target)
    {
        super(connection);
        this.config = config;
        this.mode = mode;
        this.range = range;
        this.options = options;
        this.target = target;
    }

    public FrequencyDifferenceRun(BtsConnection connection, FrequencyDifferenceConfig config,
            FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range, Destination target)
    {
        this(connection, config, mode, range, null, target);
    }

    /**
     * Runs the request and reports to the callback.
     * @return true if entries were received.
     */
    @Override
    protected Object exchangeWithBts()
    {
        ScenarioCallback callback = config.getCallback();
        int scenarioId = openScenario();
        if(scenarioId < 0)
        {
            callback.requestFailed(2);
            return false;
        }
        int limit = options != null ? options.getLimit() : 0;
        // The mode is sent as its lowercased name, e.g. PERIODIC goes out as periodic.
        connection.sendToBTS(new FrequencyDifferenceQuery(scenarioId, mode.name().toLowerCase(),
                range.getFrom(), range.getTo(), limit, target));
        BtsMessage receivedMessage = connection.receiveFromBTS(scenarioId, timeout);
        if(receivedMessage == null || isCancelled())
        {
            callback.requestFailed(2);
            return false;
        }
        // A refusal returns false without this method reporting a code; rejectCode below sets the
        // code a reject gets.
        if(refused(receivedMessage))
        {
            return false;
        }
        if(!(receivedMessage instanceof FileEntryListMessage))
        {
            logger.error("unexpected answer " + receivedMessage.getClass());
            callback.requestFailed(0);
            return false;
        }
        List<FileTransferRequest> entries = ((FileEntryListMessage) receivedMessage).getEntries();
        if(entries.isEmpty())
        {
            // Even with no entries the BTS is still sent a FileQueryMessage, here with an empty
            // path array, before code 1 is reported.
            connection.sendToBTS(new FileQueryMessage(scenarioId, new String[0]));
            callback.requestFailed(1);
            return false;
        }
        // Reached only when the list names at least one file.
        callback.requestAccepted();
        FrequencyDifferenceScenario parser = new FrequencyDifferenceScenario(connection,
                config.getContext(), callback, target);
        List<FrequencyDifferenceData> data = new ArrayList<FrequencyDifferenceData>();
        for(FileTransferRequest entry : entries)
        {
            FileTransfer transfer = connection.getFileTransferFactory().createTransfer();
            transfer.setRequest(entry);
            try
            {
                // After each transfer the file's path is sent back in a FileQueryMessage; a cancel
                // seen right after drops the entries collected so far and reports 2.
                File tmpFile = transfer.transfer(config.getContext());
                connection.sendToBTS(new FileQueryMessage(scenarioId, new String[]{entry.getPath()}));
                if(isCancelled())
                {
                    callback.requestFailed(2);
                    return false;
                }
                // Only FileTransferException is caught below; exceptions from extract or parseXml
                // leave this method.
                Element xmlRoot = FileTools.parseXml(FileTools.extract(tmpFile).getAbsolutePath());
                data.addAll(parser.parseEntries(xmlRoot));
            }
            catch(FileTransferException e)
            {
                // One failed transfer ends the whole run with code 3 after its path is still sent
                // in a FileQueryMessage; entries from earlier files are not delivered.
                logger.error("transfer failed: " + entry.getPath(), e);
                connection.sendToBTS(new FileQueryMessage(scenarioId, new String[]{entry.getPath()}));
                callback.requestFailed(3);
                return false;
            }
        }
        callback.dataReceived(data.toArray(new FrequencyDifferenceData[0]));
        return true;
    }

    @Override
    protected void failed(int code)
    {
        config.getCallback().requestFailed(code);
    }

    /**
     * @return 6: a reject is reported with code 6.
     */
    @Override
    protected int rejectCode()
    {
        return 6;
    }
}
