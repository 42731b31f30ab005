/*
 * ProgressListener that ignores progress percentages and final transfer states.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public class NoOpProgressListener implements ProgressListener {

	@Override
	public void onProgress(int percents) {}

	@Override
	public void handleResult(int state) {}

}
