package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for the host's own requests.
 */
final class HostRows {

	private HostRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
