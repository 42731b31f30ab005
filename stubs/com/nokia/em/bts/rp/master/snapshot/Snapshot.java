package com.nokia.em.bts.rp.master.snapshot;

import java.io.File;

/**
 * Stand-in for the master runtime's snapshot (host type): a saved BTS snapshot kept in a folder.
 */
public class Snapshot {

	private final File folder;

	public Snapshot(File folder) {
		this.folder = folder;
	}

	public File getFolder() {
		return folder;
	}
}
