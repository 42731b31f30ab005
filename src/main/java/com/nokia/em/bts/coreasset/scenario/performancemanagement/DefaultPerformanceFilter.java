package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * The filter a performance manager starts with: every named file is collected.
 */
public class DefaultPerformanceFilter implements PerformanceFilter {

	public DefaultPerformanceFilter() {
	}

	@Override
	public boolean accept(String name) {
		return name != null && name.length() > 0;
	}
}
