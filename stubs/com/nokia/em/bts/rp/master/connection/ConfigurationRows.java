package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for configuration and commissioning.
 */
final class ConfigurationRows {

	private ConfigurationRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
