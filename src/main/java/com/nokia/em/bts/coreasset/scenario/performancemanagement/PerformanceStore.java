package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * PerformanceStore implements PerformanceData interface and organizes data as
 * groups of series. Group can contain multiple series, but names of series must
 * be unique inside each group. Series that belong to the group have same dates
 * for corresponding observations, but there is no guarantee for that from this
 * class.
 */
public class PerformanceStore implements PerformanceData {

	/**
	 * The internal list of data series groups
	 */
	private Map groups;

	private Comparator seriesNameComparator;
	private Comparator dateComparator;

	/**
	 * Name of the store
	 */
	private final String name;

	/**
	 * Constructor creates an instance of the class
	 * 
	 * @param name
	 *            - a string value with data store name
	 */
	public PerformanceStore(String name) {
		this.name = name;
		this.groups = new HashMap();

		this.seriesNameComparator = new SeriesNameComparator();
		this.dateComparator = new SeriesDateComparator();
	}

	/**
	 * Add a data series to a particular group. Group is identified by given
	 * key.
	 * 
	 * @param key - a group key
	 * @param series - a series to add
	 */
	protected void addSeries(String key, DataSeries series) {
		if (!groups.containsKey(key))
			groups.put(key, new SeriesGroup());
		((SeriesGroup) groups.get(key)).addSeries(series);
	}

	/**
	 * Add a data series point to a particular group. Group is identified by
	 * given key.
	 * 
	 * @param key - a group id
	 * @param seriesName - a series name
	 * @param date - a value date
	 * @param value - a value to add
	 */
	public void add(String key, String seriesName, Date date, Number value) {
		if (!groups.containsKey(key))
			groups.put(key, new SeriesGroup());
		((SeriesGroup) groups.get(key)).addValue(seriesName, date, value);
	}

	private static String currentContext = "";

	public static String getCurrentContext() {
		return currentContext;
	}

	public static void setCurrentContext(String context) {
		currentContext = context;
	}

	/**
	 * Get a set of keys
	 * 
	 * @return an array of strings with keys
	 */
	@Override
	public String[] getKeys() {
		SortedSet keys = new TreeSet(new NaturalOrderComparator());
		keys.addAll(groups.keySet());
		return (String[]) keys.toArray(new String[] {});
	}

	/**
	 * Get a set of series names
	 * 
	 * @return an array of strings with series names
	 */
	@Override
	public String[] getSeriesNames(String key) {
		if (key != null) {
			SeriesGroup group = (SeriesGroup) groups.get(key);
			if (group != null) {
				SortedSet names = new TreeSet(this.seriesNameComparator);
				names.addAll(group.getNames());
				return (String[]) names.toArray(new String[] {});
			}
		}
		return new String[] {};
	}

	/**
	 * Get a set of dates
	 * 
	 * @return an array of value dates
	 */
	@Override
	public Date[] getDates(String key) {
		if (key != null) {
			SeriesGroup group = (SeriesGroup) groups.get(key);
			if (group != null) {
				SortedSet seriesDates = new TreeSet(this.dateComparator);
				seriesDates.addAll(group.getDates());
				return (Date[]) seriesDates.toArray(new Date[] {});
			}
		}
		return new Date[] {};
	}

	/**
	 * Get DataSeries
	 * 
	 * @return DataSeries object
	 */
	@Override
	public DataSeries getSeries(String key, String seriesName) {
		if (key != null && seriesName != null) {
			SeriesGroup group = (SeriesGroup) groups.get(key);
			if (group != null)
				return group.getOrCreate(seriesName);
		}

		return new SimpleDataSeries(seriesName);
	}

	/**
	 * Get DataSeries
	 * 
	 * @return DataSeries object
	 */
	@Override
	public DataSeries[] getSeries(String key, Date date) {
		if (key != null && date != null) {
			SeriesGroup group = (SeriesGroup) groups.get(key);
			if (group != null) {
				SortedSet series = new TreeSet(this.seriesNameComparator);
				series.addAll(group.findByDate(date));
				return (DataSeries[]) series.toArray(new DataSeries[] {});
			}
		}
		return new DataSeries[] {};
	}

	/**
	 * Get a name of the store
	 * 
	 * @return a data store name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Set compare method
	 * 
	 * @param comp - a compare object
	 */
	@Override
	public void setComparator(Comparator comp) {
		this.seriesNameComparator = comp;
	}
}
