package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's obfuscated scenario record (host type): its id and flag.
 */
public class e {

	private final int id;
	private final boolean flag;

	public e(int id, boolean flag) {
		this.id = id;
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public boolean getFlag() {
		return flag;
	}
}
