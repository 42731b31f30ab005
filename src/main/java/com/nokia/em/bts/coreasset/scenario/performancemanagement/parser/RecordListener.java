package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Interface for receiving parsed performance data records.
 *
 */
public interface RecordListener {

	/**
	 * Method is called when performance file record is read.
	 * @param creationDate date of record
	 * @param fileName name of file
	 * @param subPageName name of sub page
	 * @param recordName name of record
	 * @param value value of record
	 */
	public void onRecord(Date creationDate, String fileName, String subPageName, String recordName, String value);
}
