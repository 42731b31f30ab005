package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Decides which performance data files are collected.
 */
public interface PerformanceFilter {

	/**
	 * @param name the file name (without path)
	 * @return true if the file is collected
	 */
	public abstract boolean accept(String name);
}
