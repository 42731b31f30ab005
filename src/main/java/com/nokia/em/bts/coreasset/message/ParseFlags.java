package com.nokia.em.bts.coreasset.message;

/**
 * Holds the check flag read by the list and configuration messages
 */
public class ParseFlags {

	public static int checkFlag = 0;
}
