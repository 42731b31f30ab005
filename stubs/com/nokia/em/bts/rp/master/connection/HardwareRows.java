package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for hardware, GPS, reset and cabinet tests.
 */
final class HardwareRows {

	private HardwareRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
