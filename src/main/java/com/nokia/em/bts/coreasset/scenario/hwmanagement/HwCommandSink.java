package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the answer of an input or output trigger command.
 *
 */
public interface HwCommandSink {

	/**
	 * Direction of the trigger.
	 */
	public enum DirectionKind {
		INPUT, OUTPUT
	}

	/**
	 * When the trigger acts.
	 */
	public enum TriggerKind {
		ON_ENABLE, ON_DISABLE
	}

	/**
	 * Code received.
	 * 
	 * @param code
	 */

	void reportCode(int code);

	/**
	 * The resource changed as requested.
	 */

	void reportChange();

}
