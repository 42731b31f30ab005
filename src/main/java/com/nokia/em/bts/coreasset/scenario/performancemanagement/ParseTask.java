package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import java.io.File;

class ParseTask extends BackgroundTask {

	final PerformancePage page;
	final String timeDate;
	final File performanceData;
	final String tech;

	ParseTask (PerformancePage parent, String timeDate, File performanceData, String tech) {
		this.page = parent;
		this.timeDate = timeDate;
		this.performanceData = performanceData;
		this.tech = tech;
	}

	protected Object execute() {
		return page.parse(timeDate, performanceData, tech);
	}
}
