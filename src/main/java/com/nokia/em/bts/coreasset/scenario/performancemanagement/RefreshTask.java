/*
 * Background job that runs page.collect. When it finishes, it resets the page and then calls get,
 * so a failure in collect is logged and sets status 5. The running flag is cleared in every case.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RefreshTask extends BackgroundTask {

	final PerformancePage page;

	RefreshTask (PerformancePage parent) {
		this.page = parent;
	}


	protected Object execute() {
		return page.collect();
	}


	@Override
	protected void finished() {
		try {
			page.reset();
			get();
		} catch (Exception e) {
			page.logger.error(ERROR_MESSAGE);
			page.collector.setStatus(5);
		}
		page.setRunning(false);
	}

	private static final String ERROR_MESSAGE = "";
}
