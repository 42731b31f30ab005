package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for BTS tests, RF tests and SFP data monitoring.
 */
final class BtsTestRows {

	private BtsTestRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
