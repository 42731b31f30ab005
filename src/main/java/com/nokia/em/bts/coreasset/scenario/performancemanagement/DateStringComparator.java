/*
 * Orders two Dates, or two strings parsed into dates with one shared pattern, newest first,
 * because the second argument is compared to the first. Any other pairing of arguments throws
 * ClassCastException.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator {
	private static final String DATE_PATTERN = "";
	
	public DateStringComparator() {
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		if((o1 instanceof Date) && (o2 instanceof Date)) {
			return ((Date)o2).compareTo((Date)o1);
		}
		if((o1 instanceof String) && (o2 instanceof String)) {
			// Both dates start as the current time. If a parse throws, the trace is printed, the
			// date not yet parsed keeps that time, and the comparison still runs.
			Date firstDate = new Date();
			Date secondDate = new Date();
			try {
				DateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
				firstDate = sdf.parse((String)o1);
				secondDate = sdf.parse((String)o2);
			} catch(ParseException e) {
				e.printStackTrace();
			}
			return secondDate.compareTo(firstDate);
		}
		throw new ClassCastException();
	}

}
