/*
 * Accepts a name only when it is non-null and the whole string matches REGEX. A null name is
 * rejected.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

public class NameFilter implements PerformanceFilter {
	private static final String REGEX = "";
	
	public NameFilter() {
	}
	
	@Override
	public boolean accept(String name) {
		if(name == null) {
			return false;
		}
		return (name.matches(REGEX));
	}

}
