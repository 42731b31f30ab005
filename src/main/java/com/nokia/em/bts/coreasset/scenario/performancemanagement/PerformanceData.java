/*
 * Read access to keyed groups of data series, listed by name or by date, with a settable
 * comparator and a store name.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

public interface PerformanceData {
	public String[] getKeys();
	public String[] getSeriesNames(String key);
	public Date[] getDates(String key);
	public DataSeries getSeries(String key, String name);
	public DataSeries[] getSeries(String key, Date date);
	public String getName();
	public void setComparator(Comparator comp);
}
