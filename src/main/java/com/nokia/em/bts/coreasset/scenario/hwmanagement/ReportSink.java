package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a hardware reset command.
 *
 */
public interface ReportSink {

	/**
	 * The reset command.
	 */
	public enum Sink {
		WARM, COLD
	}

	/**
	 * Code received.
	 * 
	 * @param code
	 */

	void report(int code);

}
