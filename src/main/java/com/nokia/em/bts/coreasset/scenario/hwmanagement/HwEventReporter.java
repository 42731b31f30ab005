package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.StatusMessage;

/**
 * Receives the codes and the status readings of a hardware scenario.
 *
 */
public interface HwEventReporter {

	/**
	 * Code received.
	 * 
	 * @param code
	 */

	void reportCode(int code);

	/**
	 * Status received.
	 * 
	 * @param status
	 */

	void reportStatus(StatusMessage status);

}
