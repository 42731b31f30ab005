package com.nokia.em.bts.rp.master;

/**
 * Stand-in for the master runtime's radio access technology type (host type).
 */
public enum RatType { GSM, WCDMA, LTE }
