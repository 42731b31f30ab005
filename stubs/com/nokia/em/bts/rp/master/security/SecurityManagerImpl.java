package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Stand-in for the master runtime's BTS security manager implementation (host type), bound to a connection.
 */
public class SecurityManagerImpl implements SecurityManager {

	public SecurityManagerImpl(BtsConnection connection) {
	}
}
