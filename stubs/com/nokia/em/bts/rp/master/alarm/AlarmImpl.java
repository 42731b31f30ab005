package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Stand-in for the master runtime's BTS alarm operations (host type): bound to a connection and a destination
 * (BTS by default), or local without a connection. The project only creates them and passes them on.
 */
public class AlarmImpl extends Alarm {

	public AlarmImpl() {
		this(null, null);
	}

	public AlarmImpl(BtsConnection connection) {
		this(connection, BtsMessage.Destination.BTS);
	}

	public AlarmImpl(BtsConnection connection, BtsMessage.Destination destination) {
	}
}
