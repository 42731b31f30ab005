/*
 * Runs the SAMPLE command in a background task that creates its own scenario, sends the command
 * with sleep as its value, and in finished deletes that scenario and clears the running flag that
 * start set.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Has the BTS take a sample of the carrier of the given data, lasting the given time (ms).
 */
public class FrequencyDifferenceSample extends FrequencyCommandScenario implements Scenario
{
    private final int sleep;

    public FrequencyDifferenceSample(BtsConnection connection, FrequencyDifferenceData data, int sleep,
            Destination target)
    {
        super(connection, data, target, "sample");
        this.sleep = sleep;
    }

    @Override
    BackgroundTask task()
    {
        return new BackgroundTask()
        {
            // Kept in the task so that finished deletes the scenario that execute created.
            private int scenarioId = -1;

            @Override
            protected Object execute()
            {
                scenarioId = scenarioService.createScenario();
                // sendCommand waits timeout plus this value, e.g. 60000 + 5000 = 65000 ms for a
                // 5000 ms sample.
                return sendCommand(scenarioId, FrequencyDifferenceCommand.SAMPLE, sleep);
            }

            @Override
            protected void finished()
            {
                scenarioService.deleteScenario(scenarioId);
                running = false;
            }
        };
    }
}
