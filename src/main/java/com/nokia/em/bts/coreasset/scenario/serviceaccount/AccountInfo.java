/*
 * Declares read-only access to an account's name, version, path and checksum.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public interface AccountInfo {

	public String getName();
	
	public String getVersion();
	
	public String getPath();
	
	public String getChecksum();
}
