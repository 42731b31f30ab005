/*
 * Sends the SAVE command with value 0 in a scenario made just for the call; start hands the work
 * to a ScenarioDataTask built on this object.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Stores the given frequency difference data on the BTS as an entry of its data file.
 */
public class ScenarioDataSaver extends FrequencyCommandScenario implements Scenario
{
    public ScenarioDataSaver(BtsConnection connection, FrequencyDifferenceData data, Destination target)
    {
        super(connection, data, target, "data saving");
    }

    @Override
    BackgroundTask task()
    {
        return new ScenarioDataTask(this);
    }

    Object saveData()
    {
        // Created per call; the finally deletes it after sendCommand returns or throws, so each
        // call deletes the scenario it made.
        int scenarioId = scenarioService.createScenario();
        try
        {
            return sendCommand(scenarioId, FrequencyDifferenceCommand.SAVE, 0);
        }
        finally
        {
            scenarioService.deleteScenario(scenarioId);
        }
    }
}
