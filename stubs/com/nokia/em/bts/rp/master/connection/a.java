package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short name of BtsConnection (host interface).
 */
public interface a extends BtsConnection {
}
