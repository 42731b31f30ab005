/*
 * Read-only view of a named series of dated values, accessed by index from zero up to the date or
 * value count.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Date;

public interface DataSeries {

	public abstract String getName();

	public abstract Date getDate(int i);

	public abstract int indexOf(Date date);

	public abstract Number getValue(int i);

	public abstract int getDateCount();

	public abstract int getValueCount();

}
