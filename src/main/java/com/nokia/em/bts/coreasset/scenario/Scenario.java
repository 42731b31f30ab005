package com.nokia.em.bts.coreasset.scenario;

/**
 * A BTS scenario: one exchange with the BTS that runs in the background and reports to its listener.
 */
public interface Scenario {

	/** Starts the scenario. */
	void start();

	/** Stops the scenario; returns true if it was running. */
	boolean stop();
}
