package com.nokia.em.bts.rp.master.message.routing;

/**
 * Stand-in for the master runtime's routing destination (host type); the project's callers use BtsMessage.Destination.
 */
public enum Destination { BTS, TRS }
