package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public interface ProgressListener {

	int STATE_IDLE = 0x1;
	int STATE_RUNNING = 0x2;
	int STATE_DONE = 0x3;
	int STATE_FAILED = 0x4;

	public abstract void onProgress(int percents);

	/**
	 * Called with the final state of the transfer.
	 * 
	 * @param state , one of STATE_IDLE .. STATE_FAILED.
	 */
	public abstract void handleResult(int state);

}
