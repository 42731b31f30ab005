/*
 * Callback contract for test execution: phase and frame progress, saved files, completion, alerts,
 * and the statistical summaries and reports carried as primitive arguments. NullTestEventListener
 * implements all of them as no-ops.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

/**
 * Listener interface for the test execution.
 */
public interface TestEventListener extends EventListener {
	
	void onPhase(int phaseCode);
	
	void onFrame(int currentIndex);
	
	void onFileSaved(File file);
	
	void onFinished();
	
	/**
	 * Carries a full frame summary in one call, including pass and fail counts and the bin size
	 * and standard deviation bounds used for the chart.
	 */
	void onFrameSummary(int mean, int stddev, float statsMean, float statsStdDev, boolean normalChart, long binsize,
			long stdvmin, long stdvmax, long passed, long failed);
	
	void onAlert(int code);
	
	void onSample(int deltaPhase, float minx, float maxx, boolean passed, long passedCount, long failedCount, int mean,
			int stddev);
	
	void onReport(String mode, int state, float transmitedPowerMean, long numberOfFrames, long erroredFrames, long smb, long powerSum);
	
	void onDetailedReport(String mode, int state, float transmitedPower, float transmitedPowerStdev, long numberOfFrames, long erroredFrames, long smb, long powerSum);

    /**
     * Event kind identifiers declared on the interface so implementations and callers share the
     * same values.
     */
    public static final int EVENT_KIND_2 = 2;
    public static final int EVENT_KIND_1 = 1;
}
