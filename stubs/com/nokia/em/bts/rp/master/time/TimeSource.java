package com.nokia.em.bts.rp.master.time;

/**
 * Stand-in for the master runtime's time source (host type): the time the runtime works with.
 */
public class TimeSource {
}
