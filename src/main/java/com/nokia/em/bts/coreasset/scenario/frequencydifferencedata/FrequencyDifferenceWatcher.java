/*
 * Polls the BTS for the state of its frequency difference measurement on one scenario per run and
 * turns each change into listener calls. start runs watch on a BackgroundTask, whose finished hook
 * clears running; stop clears running and interrupts the scenario to end the wait for a reply.
 * Each poll reports a new state, a changed sample count, and then completed once the state is
 * DONE, STOPPED or FAILED, or once the reply is not a StatusMessage.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Watches the frequency difference measurement of the BTS: asks for its state at an interval and tells the
 * listener of each new state, of each new sample (progress), and when the measurement has ended.
 */
public class FrequencyDifferenceWatcher implements Scenario
{
    private final BtsConnection connection;
    private final FrequencyDifferenceListener listener;
    private final Destination target;
    /**
     * Volatile because stop may write it from another thread while watch reads it on the
     * background task.
     */
    private volatile boolean running = false;
    /**
     * Stays -1 until watch creates the scenario, so a stop before that interrupts id -1.
     */
    private volatile int scenarioId = -1;
    /**
     * Pause between polls in ms; timeout bounds each wait for a reply.
     */
    long interval = 1000;
    long timeout = 60000;
    private Logger logger = Logger.getLogger(this.getClass());

    public FrequencyDifferenceWatcher(BtsConnection connection, FrequencyDifferenceListener listener,
            Destination target)
    {
        this.connection = connection;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public synchronized void start()
    {
        // The check and the set run under the lock, so two concurrent starts cannot both launch a
        // task; a start while running throws.
        if(running)
        {
            throw new IllegalStateException("watcher already running");
        }
        running = true;
        new BackgroundTask()
        {
            @Override
            protected Object execute()
            {
                watch();
                return null;
            }

            @Override
            protected void finished()
            {
                // Clears the flag once watch has returned, so start may be called again.
                running = false;
            }
        }.start();
    }

    @Override
    public boolean stop()
    {
        boolean wasRunning = running;
        // Cleared before the interrupt, so the loop sees !running after receive returns and exits
        // without reporting FAILED.
        running = false;
        connection.interruptScenario(scenarioId);
        return wasRunning;
    }

    void watch()
    {
        // In snapshot mode it reports DONE and completed without a scenario or any message.
        if(CoreAssetFactory.isSnapshotMode())
        {
            listener.stateChanged(FrequencyDifferenceListener.STATE_DONE);
            listener.completed();
            return;
        }
        // Starting at -1 makes the first reply report both its state and its sample count, unless
        // the BTS itself sends -1.
        int state = -1;
        int samples = -1;
        scenarioId = connection.createScenario();
        try
        {
            while(running)
            {
                connection.sendToBTS(new FrequencyDifferenceCommand(scenarioId, FrequencyDifferenceCommand.STATE,
                        null, 0, target));
                BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
                // Checked right after the wait, so a stop during it ends the watch silently, with
                // no stateChanged or completed.
                if(!running)
                {
                    return;
                }
                // A reply of any other kind, null included, is reported once as FAILED, then
                // completed.
                if(!(reply instanceof StatusMessage))
                {
                    logger.error("no state of the measurement");
                    listener.stateChanged(FrequencyDifferenceListener.STATE_FAILED);
                    listener.completed();
                    return;
                }
                int newState = ((StatusMessage) reply).getStatus();
                if(newState != state)
                {
                    state = newState;
                    listener.stateChanged(state);
                }
                // getValueOne carries the sample count; e.g. counts 0, 0, 3 call progressChanged
                // on the first reply and on the third only.
                if(reply.getValueOne() != samples)
                {
                    samples = reply.getValueOne();
                    listener.progressChanged();
                }
                // The end state has already gone to stateChanged above, so the listener sees it
                // before completed.
                if(state == FrequencyDifferenceListener.STATE_DONE || state == FrequencyDifferenceListener.STATE_STOPPED
                        || state == FrequencyDifferenceListener.STATE_FAILED)
                {
                    listener.completed();
                    return;
                }
                // After the pause, running is checked again at the head of the loop.
                BackgroundTask.sleep(interval);
            }
        }
        finally
        {
            // Deletes the scenario on every exit from the loop, exceptions included.
            connection.deleteScenario(scenarioId);
        }
    }
}
