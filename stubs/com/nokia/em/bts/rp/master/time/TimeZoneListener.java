package com.nokia.em.bts.rp.master.time;

/**
 * Stand-in for the master runtime's listener of the BTS time zone (host interface).
 */
public interface TimeZoneListener extends e {
}
