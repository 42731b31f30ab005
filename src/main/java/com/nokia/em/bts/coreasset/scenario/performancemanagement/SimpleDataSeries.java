/*
 * Keeps a name and two parallel lists, so index i in dates pairs with index i in values, in
 * insertion order.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimpleDataSeries implements DataSeries {
	private final String name;
	private List<Date> dates;
	private List<Number> values;

	public SimpleDataSeries(String seriesName) {
		this.name = seriesName;
		this.dates = new ArrayList<Date>();
		this.values = new ArrayList<Number>();
	}

	/**
	 * A date that is already present, judged by Date.equals, is ignored along with its value. The
	 * first value added for a date therefore wins, and both lists keep the same length, so
	 * getDateCount equals getValueCount.
	 */
	public void add(Date date, Number value) {
		if(!this.dates.contains(date)) {
			this.dates.add(date);
			this.values.add(value);
		}
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public Date getDate(int index) {
		return this.dates.get(index);
	}

	@Override
	public int indexOf(Date date) {
		return this.dates.indexOf(date);
	}

	@Override
	public Number getValue(int index) {
		return this.values.get(index);
	}

	@Override
	public int getDateCount() {
		return dates.size();
	}

	@Override
	public int getValueCount() {
		return values.size();
	}
}
