package com.nokia.em.bts.rp.master.security;

/**
 * Stand-in for the master runtime's BTS security manager (host interface); the project only creates it and passes
 * it on.
 */
public interface SecurityManager {
}
