/*
 * ScenarioListener whose start, step, error and completion callbacks all do nothing, for callers
 * that need no notifications.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public class NoOpScenarioListener implements ScenarioListener {

	@Override
	public void onComplete(int step, String version) {}

	@Override
	public void onError(int step) {}

	@Override
	public void onStart() {}

	@Override
	public void onStep(int step) {}

}
