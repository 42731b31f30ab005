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
		Object arg1 = o1;
		Object arg2 = o2;
		if((arg1 instanceof Date) && (arg2 instanceof Date)) {
			return ((Date)arg2).compareTo((Date)arg1);
		}
		if((arg1 instanceof String) && (arg2 instanceof String)) {
			Date firstDate = new Date();
			Date secondDate = new Date();
			try {
				DateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
				firstDate = sdf.parse((String)arg1);
				secondDate = sdf.parse((String)arg2);
			} catch(ParseException e) {
				e.printStackTrace();
			}
			return secondDate.compareTo(firstDate);
		}
		throw new ClassCastException();
	}

}
