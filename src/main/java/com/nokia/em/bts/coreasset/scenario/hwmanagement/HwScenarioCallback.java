package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Interface for reporting progress of task.
 *
 */
public interface HwScenarioCallback {

	
	/**
	 * Changes progress of task.
	 * 
	 * @param percents
	 */
	void setProgress(int percents);
	
	/**
	 * Used to cancel task.
	 */
	void cancel();
}
