/*
 * Orders Dates oldest first, and compares two DataSeries by their first dates. Any other pairing,
 * including a DataSeries against a Date, throws ClassCastException.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

public class SeriesDateComparator implements Comparator {
	public SeriesDateComparator() {
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		Date d1 = null;
		Date d2 = null;
		try {
			if((o1 instanceof DataSeries) && (o2 instanceof DataSeries)) {
				o1 = ((DataSeries)o1).getDate(0);
				o2 = ((DataSeries)o2).getDate(0);
			}
			if((o1 instanceof Date) && (o2 instanceof Date)) {
				d1 = (Date)o1;
				d2 = (Date)o2;
			} else {
				throw new ClassCastException();
			}
		} catch(ClassCastException e) {
			throw e;
		}
		return d1.compareTo(d2);
	}
}
