package com.nokia.em.bts.rp.master.alarm;

/**
 * Stand-in for the master runtime's alarm info (host type): the extra information of an alarm; the project only
 * creates an empty one.
 */
public class AlarmInfo {

	public AlarmInfo() {
	}
}
