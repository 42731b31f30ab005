package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for the requests of com.nokia.em.bts.coreasset.message.
 */
final class MessageRows {

	private MessageRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
