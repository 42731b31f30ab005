package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public interface ScenarioListener {

	/**
	 * Called when the scenario execution is starting.
	 */
	public abstract void onStart();

	/**
	 * Called when the scenario execution has proceeded to a new step
	 * 
	 * @param step , the step number.
	 */
	public abstract void onStep(int step);

	/**
	 * Called when the scenario execution has stopped due to a failure
	 * 
	 * @param step , the step number where the scenario execution stopped.
	 */
	public abstract void onError(int step);

	/**
	 * Called when the scenario execution has stopped due to a successful
	 * completion.
	 * 
	 * @param step , the last step
	 */
	public abstract void onComplete(int step, String version);
}
