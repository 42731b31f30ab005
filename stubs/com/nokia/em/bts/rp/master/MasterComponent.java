package com.nokia.em.bts.rp.master;

/**
 * Stand-in for the master runtime's marker of its components (host interface).
 */
public interface MasterComponent {
}
