package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's reply by which the BTS rejects a request (host type).
 */
public class RejectMessage extends BtsMessage {

	public RejectMessage(int scenarioId) {
		super(scenarioId);
	}
}
