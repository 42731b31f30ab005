package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Receives the performance data that a performance page collects.
 */
public interface FileCollector {

	/**
	 * Performance data came for a page that is not open.
	 */
	public abstract void collect();

	/**
	 * The state of the page: 2 collecting, 3 data ready, 1 no data, 5 failed, 10 transfer failed, 85 snapshot mode.
	 */
	public abstract void setStatus(int status);

	/**
	 * The performance data of the page.
	 */
	public abstract void setData(PerformanceData[] data);
}
