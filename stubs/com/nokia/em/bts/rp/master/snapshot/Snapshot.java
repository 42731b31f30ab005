package com.nokia.em.bts.rp.master.snapshot;

import java.io.File;

/**
 * Stand-in for the master runtime's snapshot (host type): a saved BTS snapshot kept in a folder, which nothing here
 * reads.
 */
public class Snapshot {

	public Snapshot(File folder) {
	}
}
