/*
 * Background job that checks for a key file under the server location. If the file exists, it
 * builds a ConfigContext from the page's settings and passes either collected stores or data
 * sources to the page's collector. Several of its branches set collector status 1, and done()
 * resets the page when the job ends.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import java.io.File;
import java.util.Collection;

class LoadTask extends BackgroundTask {


	final PerformancePage page;

	LoadTask(PerformancePage parent) {
		this.page = parent;
	}

	protected Object doInBackground() {
		boolean singlePass = PerformancePage.singlePass;
		// The path is built from the server URL's file part, the default key, FILE_SUFFIX and the
		// key again. Without this file no context is built, status is set to 1 and the task
		// returns false.
		File fileKey = new File(CoreAssetFactory.getServerUrl().getFile() + CoreAssetFactory.DEFAULT_KEY + FILE_SUFFIX + CoreAssetFactory.DEFAULT_KEY);
		if (fileKey.exists()) {
			page.context = new ConfigContext(page.assetName, null, page.host, page.user, page.secret, page.collector, "");

			if (page.collector instanceof PerformanceCollector) {
				Collection col = page.context.collect();
				if (col.size() > 0) {
					((PerformanceCollector)page.collector).collect(col);
					if(singlePass)
						page.collector.setStatus(1);
				} else {
					page.collector.setStatus(1);
				}
				// Without singlePass, a collector implementing PerformanceCollector returns here,
				// so data sources are fetched only for other collectors or in single-pass mode.
				if(!singlePass)
					return true;
			}
			PerformanceData[] pda = page.context.getDataSources();
			if (pda.length > 0) {
				page.collector.setData(pda);
				if(singlePass)
					page.collector.setStatus(1);
			} else {
				page.collector.setStatus(1);
			}
			return true;
		}
		page.collector.setStatus(1);
		return false;
	}

	@Override
	protected void done() {
		super.done();
		// Calls page.reset after the base completion handling, whichever value doInBackground
		// returned.
		page.reset();
	}
	
	private static final String FILE_SUFFIX = "";
}
