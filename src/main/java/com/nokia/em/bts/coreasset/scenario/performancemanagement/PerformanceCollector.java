package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

/**
 * Optionally implemented by a tool that collects performance data.
 */
public interface PerformanceCollector extends FileCollector {

	/**
	 * Collect and prepare raw files for analysing.
	 *
	 */
	public abstract void collect(File path);

	/**
	 * Collect already loaded performance stores.
	 */
	public abstract void collect(Collection<PerformanceStore> stores);
}
