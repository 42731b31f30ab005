package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Stand-in for the master runtime's short-named notification listener (host interface).
 */
public interface d {

	void btsNotificationReceived(BtsMessage notification);
}
