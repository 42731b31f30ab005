package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Stand-in for the master runtime's short-named time zone listener (host interface).
 */
public interface e {

	/** The BTS time offset is known. */
	void a(long offset);

	/** The BTS time offset is not known. */
	void c();

	/** The BTS time zone. */
	void a(TimeZone timeZone);
}
