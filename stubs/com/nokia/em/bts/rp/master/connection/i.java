package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short-named connection info listener (host interface).
 */
public interface i {

	void btsConnected();

	/** The BTS was disconnected. */
	void d();
}
