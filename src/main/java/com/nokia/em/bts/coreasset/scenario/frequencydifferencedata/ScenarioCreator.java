/*
 * Sends the CREATE command with value 0, so the wait for the answer is the base timeout alone;
 * start hands the work to a ScenarioCreateTask built on this object.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Starts a frequency difference measurement on the BTS for the carrier of the given data.
 */
public class ScenarioCreator extends FrequencyCommandScenario implements Scenario
{
    public ScenarioCreator(BtsConnection connection, FrequencyDifferenceData data, Destination target)
    {
        super(connection, data, target, "measurement start");
    }

    @Override
    BackgroundTask task()
    {
        return new ScenarioCreateTask(this);
    }

    /**
     * Uses the scenario id it is given; this class neither creates nor deletes that scenario.
     */
    Object runScenario(int scenarioId)
    {
        return sendCommand(scenarioId, FrequencyDifferenceCommand.CREATE, 0);
    }
}
