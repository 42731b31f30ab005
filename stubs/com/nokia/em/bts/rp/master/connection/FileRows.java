package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for file operations, software transfer and licences.
 */
final class FileRows {

	private FileRows() {
	}

	static void addTo(StandInBts bts) {
	}
}
