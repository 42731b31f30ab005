package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's obfuscated name of BtsConnection (host interface).
 */
public interface a extends BtsConnection {
}
