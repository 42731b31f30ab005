package com.nokia.em.bts.rp.master.time;

/**
 * Stand-in for the master runtime's listener of the BTS time (host interface).
 */
public interface TimeListener {

	void timeChanged(long btsTime);
}
