/*
 * Runs a technical-log file collection scenario over a BTS connection and tears it down again.
 * start guards against a second start, resets the state flags and hands the work to a new
 * StartTask with an empty list. The scenario id is written back through assignScenarioId. stop
 * uses that id to end the scenario on the connection, reset the file transfer and stop the
 * collector thread held for the id in pendingThreads. The timeout listener calls stop once its
 * tolerance is used up, and the stopping flag keeps repeated stop calls from redoing the teardown.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.EndScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileSender;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFileScenario implements Scenario
{
    BtsConnection connection;
    FileTransferContext fileTransfer;
    ScenarioCallback callback;
    String scenarioName;
    String path;
    /**
     * start resets ready and reportSent to true and active to false. stop sends an end message
     * only while notifyBts is true and reportSent is false.
     */
    boolean started = false, active = false, reportSent = true, ready = true, keepAlive = false;
    private static final int TIMEOUT_MS = 650000;
    /**
     * With a value of 1, the timeout listener ignores the first timeout event and fails the
     * transfer on the second.
     */
    private static final int RETRY_COUNT = 1;
    private static final String DEFAULT_NAME = "";
    private static final String DEFAULT_PATH = "";
    int timeoutCount = 0;
    int scenarioId;
    FileSender fileSender;
    /**
     * Synchronized map from scenario id to a WeakReference of a CollectorThread. stop skips an
     * entry whose reference has been cleared.
     */
    Map pendingThreads = Collections.synchronizedMap(new HashMap());
    ActionListener timeoutListener = null;
    boolean stopping;
    Logger log;
    List<String> files;
    private boolean notifyBts = false;
    boolean enabled = true;
    /**
     * Only the two constructors that take a Destination replace this default.
     */
    private Destination mode = Destination.BTS;

    /**
     * All other constructors chain into this one, and files stays null here.
     */
    public TechLogFileScenario(final BtsConnection connection, final ScenarioCallback callback,
                     final FileTransferContext fileTransfer, final String name,
                     final String path, final boolean keepAlive,
                     final boolean notifyBts)
    {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransfer = fileTransfer;
        this.callback = callback;
        this.scenarioName = name;
        this.path = path;
        this.keepAlive = keepAlive;
        this.notifyBts = notifyBts;

        timeoutListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Trace: on the first event timeoutCount is 0, which is below 1, so it becomes 1
                // and the event is ignored. On the second event 1 is not below 1, so the count
                // goes back to 0 and the transfer is failed with code 68 before stop runs.
                if(timeoutCount < RETRY_COUNT)
                {
                    timeoutCount++;
                    return;
                }
                timeoutCount = 0;
                TechLogFileScenario.this.fileTransfer.fileSetTransferFailed(68);
                stop();
            }
        };
   
    }

    public TechLogFileScenario(final BtsConnection connection, final ScenarioCallback callback,
                            final FileTransferContext fileTransfer, final String name,
                            final String path, final boolean keepAlive,
                            final boolean notifyBts, Destination mode)
    {
      this(connection, callback, fileTransfer, name, path, keepAlive, notifyBts);
      this.mode = mode;
    }

    public TechLogFileScenario(final BtsConnection connection, final ScenarioCallback callback,
                               final FileTransferContext fileTransfer, final String name,
                               final String path, final boolean keepAlive,
                               final List<String> fileList, final boolean notifyBts)
    {
        this(connection, callback, fileTransfer, name, path, keepAlive, notifyBts);
        files = fileList;
    }

    public TechLogFileScenario(final BtsConnection connection, final ScenarioCallback callback,
                               final FileTransferContext fileTransfer, final String name,
                               final String path, final boolean keepAlive,
                               final List<String> fileList, final boolean notifyBts,
                               Destination mode)
    {
      this(connection, callback, fileTransfer, name, path, keepAlive, fileList, notifyBts);
      this.mode = mode;
    }

    @Override
    public void start()
    {
        // stop leaves started set, so calling start again after stop also throws.
        if(started)
        {
            throw new IllegalStateException(messages[0]);
        }
        started = true;
        ready = reportSent = true;
        active = false;
        stopping = false;

        new StartTask(this, new LinkedList()).start();
    }

    @Override
    public boolean stop()
    {
        // A repeated call returns true without repeating the teardown.
        if(stopping)
        {
            log.debug(messages[2]);
            return true;
        }
        log.debug(messages[4]);
        // Returns before stopping is set, so in snapshot mode nothing is torn down and each call
        // reaches this check again.
        if(com.nokia.em.bts.coreasset.CoreAssetFactory.isSnapshotMode())
        {
            return true;
        }
        stopping = true;

        // If either is null, the teardown is skipped and only a debug line is logged, but stopping
        // has already been set.
        if(connection != null && fileTransfer != null)
        {
            try
            {
                // Any exception from cancel is logged rather than thrown, so the remaining
                // teardown steps still run.
                fileSender.cancel();
            }
            catch(Exception e)
            {
                log.debug(messages[3], e);
            }

            // If assignScenarioId was never called, this is the int default 0.
            int scenarioId = getScenarioId();

            if(notifyBts && !reportSent)
            {
              connection.sendToBTS(new EndScenarioMessage(scenarioId));
            }
            connection.interruptScenario(scenarioId);
            connection.deleteScenario(scenarioId);
            fileTransfer.reset();

            // The lookup is null when no thread is registered for the id, and the later get is
            // null once the thread has been collected.
            WeakReference ref = (WeakReference)pendingThreads.get(scenarioId);
            CollectorThread thread = null;

            if(ref != null && (thread = (CollectorThread)ref.get()) != null)
            {
                // Passes true so the thread is told it is ending because the whole scenario stops.
                stopThread(thread, true, scenarioId);
            }

            if(timeoutListener != null)
            {
                TimerService.getInstance().removeListener(timeoutListener);
            }
        }
        else
        {
            log.debug(messages[5]);
        }
        return true;
    }

    private void setScenarioId(int scenarioId)
    {
        this.scenarioId = scenarioId;
    }
    
    private int getScenarioId()
    {
        return scenarioId;
    }

    /**
     * Stops the given collector thread, waits for it to end and removes its entry.
     * @param perpetualThread thread to stop, may be null.
     * @param scenarioStop passed on to the thread when it is terminated.
     * @param scenarioId key of the thread in the pending threads.
     */
    final void stopThread(CollectorThread perpetualThread, boolean scenarioStop, int scenarioId)
    {
        try
        {
            // Even with a null thread, the entry for scenarioId is still removed below.
            if(perpetualThread != null)
            {
                // requestStop runs only for a running thread, but terminate and join run in both
                // cases. join blocks the caller until the thread has ended.
                if(!perpetualThread.isStopped())
                {
                    perpetualThread.requestStop();
                }
                perpetualThread.terminate(scenarioStop);
                perpetualThread.join();
            }
        }
        catch (InterruptedException ie)
        {
            // If the wait is interrupted, the failure is only logged, and the map entry is still
            // removed.
            log.debug(messages[1], ie);
        }
        pendingThreads.remove(scenarioId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Destination getMode() {
        return mode;
    }

    public void setMode(Destination mode) {
        this.mode = mode;
    }

    /**
     * Lets code outside the instance set the private scenario id that stop later uses.
     */
    static void assignScenarioId(TechLogFileScenario scenario, int scenarioId)
    {
        scenario.setScenarioId(scenarioId);
    }

    /**
     * By use: 0 is the double-start error, 1 an interrupted join, 2 a repeated stop, 3 a cancel
     * failure, 4 stop entry, and 5 a missing connection or transfer.
     */
    private static final String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Restores an XOR-encoded message text.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles with period five by position. For example, index 7 gives 7 % 5 = 2,
            // so key 125.
            switch(i % 5)
            {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 94;
                    break;
            }
            // XOR is its own inverse, so applying the same keys again returns the input.
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
