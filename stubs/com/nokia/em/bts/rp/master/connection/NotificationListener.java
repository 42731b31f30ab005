package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's listener of BTS notifications (host interface).
 */
public interface NotificationListener extends d {
}
