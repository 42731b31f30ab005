package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

/**
 * The collecting thread of a tech log file scenario, under the names that scenario calls
 */
class CollectorThread extends TransferThread {

	CollectorThread(FileTransferContext context, ScenarioCallback callback, String path, int btsId,
			boolean active) {
		super(context, callback, path, btsId, active);
	}

	boolean isStopped() {
		return isFinished();
	}

	void requestStop() {
		finish();
	}

	void terminate(boolean scenarioStop) {
		setComplete(!scenarioStop);
	}
}
