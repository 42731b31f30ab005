package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends one command about a frequency difference measurement and keeps the result code:
 * 36 done, 117 error, 68 rejected, 28 no or another answer, 85 snapshot mode.
 */
abstract class FrequencyCommandScenario implements Scenario
{
    BtsConnection scenarioService;
    final FrequencyDifferenceData data;
    final Destination target;
    volatile boolean running = false;
    volatile int currentId = -1;
    long timeout = 60000;
    private volatile int result = -1;
    private final String what;

    FrequencyCommandScenario(BtsConnection connection, FrequencyDifferenceData data, Destination target, String what)
    {
        this.scenarioService = connection;
        this.data = data;
        this.target = target;
        this.what = what;
    }

    @Override
    public synchronized void start()
    {
        if(running)
        {
            throw new IllegalStateException(what + " already running");
        }
        running = true;
        task().start();
    }

    /**
     * @return the background task that sends the command and then clears the running flag.
     */
    abstract BackgroundTask task();

    /**
     * Sends the command in the given scenario and waits for the answer.
     * @return the result code.
     */
    Integer sendCommand(int scenarioId, int command, int value)
    {
        if(CoreAssetFactory.isSnapshotMode())
        {
            result = 85;
            return result;
        }
        currentId = scenarioId;
        scenarioService.sendToBTS(new FrequencyDifferenceCommand(scenarioId, command, data, value, target));
        BtsMessage reply = scenarioService.receiveFromBTS(scenarioId, timeout + value);
        if(reply != null && reply.isError())
        {
            result = 117;
        }
        else if(reply instanceof RejectMessage)
        {
            result = 68;
        }
        else if(reply instanceof ErrorResponse)
        {
            result = 36;
        }
        else
        {
            result = 28;
        }
        return result;
    }

    @Override
    public boolean stop()
    {
        boolean wasRunning = running;
        if(wasRunning)
        {
            scenarioService.interruptScenario(currentId);
        }
        return wasRunning;
    }

    /**
     * @return the result code of the last command, -1 before it ended.
     */
    public int getResult()
    {
        return result;
    }
}
