package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's message decoder (host interface), registered with addMessageFactory.
 */
public interface MessageDecoder extends o {
}
