/*
 * Background job holding a page, a data file and creation date and time strings. Its execute
 * method passes them to page.parse and returns the result.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import java.io.File;

class ParseTask extends BackgroundTask {

	final PerformancePage page;
	final String creationDate;
	final File performanceData;
	final String creationTime;

	ParseTask (PerformancePage parent, String creationDate, File performanceData, String creationTime) {
		this.page = parent;
		this.creationDate = creationDate;
		this.performanceData = performanceData;
		this.creationTime = creationTime;
	}

	protected Object execute() {
		return page.parse(creationDate, performanceData, creationTime);
	}
}
