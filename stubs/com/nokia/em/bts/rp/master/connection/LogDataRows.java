package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for tech logs, performance data and frequency difference data.
 */
final class LogDataRows {

	private LogDataRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
