package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short-named flag (host type); it stays 0, the normal path.
 */
public class h {

	public static int a = 0;
}
