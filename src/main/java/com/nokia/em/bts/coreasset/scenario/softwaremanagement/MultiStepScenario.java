package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.SnapshotMode;

/**
 * A scenario whose steps run on background tasks: the final step does the transfer, the primary step aborts
 * it before it has started, the secondary step while it runs.
 */
abstract class MultiStepScenario {

	/** Toggle flag, flipped together with {@link SnapshotMode#stateFlag}. */
	public static boolean flipFlag;

	/**
	 * Each step only delegates, so a subclass changes a step by implementing the matching abstract
	 * operation.
	 */
	Object runPrimary() {
		return abortQueuedDownload();
	}

	Object runSecondary() {
		return requestCancel();
	}

	Object runFinal() {
		return transferFile();
	}

	public abstract Object abortQueuedDownload();

	public abstract Object requestCancel();

	public abstract Object transferFile();
}
