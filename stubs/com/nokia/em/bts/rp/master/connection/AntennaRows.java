package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for antenna, VSWR, backhaul, authentication, battery backup and service accounts.
 */
final class AntennaRows {

	private AntennaRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
