/*
 * Compares DataSeries by name, or plain strings directly, in natural order, creating a fresh
 * NaturalOrderComparator on each call. Any other argument fails the String cast.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;

public class SeriesNameComparator implements Comparator {

	public SeriesNameComparator() {
	}

	@Override
	public int compare(Object o1, Object o2) {
		NaturalOrderComparator comparator = new NaturalOrderComparator();
		if(o1 instanceof DataSeries) {
			o1 = ((DataSeries)o1).getName();
		}
		if(o2 instanceof DataSeries) {
			o2 = ((DataSeries)o2).getName();
		}
		return comparator.compare((String)o1, (String)o2);
	}
}
