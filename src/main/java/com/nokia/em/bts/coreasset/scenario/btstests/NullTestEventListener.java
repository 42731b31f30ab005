/*
 * Test event listener whose callbacks all do nothing. It can be passed wherever a
 * TestEventListener is required but no one needs the events.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * A null implementation of the test event listener.
 */
public class NullTestEventListener implements TestEventListener {

	@Override
	public void onPhase(int phaseCode) {
		
	}

	@Override
	public void onFrame(int frame) {
		
	}

	@Override
	public void onFileSaved(File file) {
		
	}

	@Override
	public void onFinished() {
		
	}

	/**
	 * Every summary argument is ignored and nothing is kept, so any values, including zeros, are
	 * accepted.
	 */
	@Override
	public void onFrameSummary(int mean, int stddev, float statsMean, float statsStdDev,
			boolean normalChart, long binsize, long stdvmin, long stdvmax, long passed,
			long failed) {
		
	}

	@Override
	public void onAlert(int alertCode) {
		
	}

	@Override
	public void onSample(int bin, float statsMean, float maxValue,
			boolean normal, long minx, long maxx, int mrange, int resolution) {
		
	}

	@Override
	public void onReport(String message, int x, float y, long z, long a, long b, long c) {
		
	}

	@Override
	public void onDetailedReport(String message, int x, float y, float z, long a, long b, long c, long d) {
		
	}

}
