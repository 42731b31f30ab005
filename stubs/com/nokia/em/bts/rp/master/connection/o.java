package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Stand-in for the master runtime's short-named message decoder (host interface).
 */
public interface o {

	/** Turns a BTS message into a message object; null when this decoder does not know it. */
	BtsMessage parseMessage(ConnectionMessage connectionMessage) throws InstantiationException;
}
