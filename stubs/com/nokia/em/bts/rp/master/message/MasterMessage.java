package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's own message base (host type).
 */
public abstract class MasterMessage extends BtsMessage {

	protected MasterMessage(int scenarioId) {
		super(scenarioId);
	}
}
