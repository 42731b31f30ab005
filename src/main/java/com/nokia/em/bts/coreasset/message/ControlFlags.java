package com.nokia.em.bts.coreasset.message;

/**
 * Holds the control flags that CoreAssetMessage2 reads and updates
 */
public class ControlFlags {

	public static int flag = 0;
}
