package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short-named scenario record (host type); nothing reads its id and flag.
 */
public class e {

	public e(int id, boolean flag) {
	}
}
