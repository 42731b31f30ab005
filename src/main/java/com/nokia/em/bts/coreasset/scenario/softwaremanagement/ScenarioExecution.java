package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * A scenario whose work runs on a {@link DeleteScenarioTask}, which deletes its BTS scenario when the work ends.
 */
abstract class ScenarioExecution implements Scenario {

	BtsConnection connection;
	int scenarioId;
	boolean active;

	ScenarioExecution(BtsConnection connection) {
		this.connection = connection;
	}

	/**
	 * The work, on the task's thread.
	 */
	abstract Object execute();
}
