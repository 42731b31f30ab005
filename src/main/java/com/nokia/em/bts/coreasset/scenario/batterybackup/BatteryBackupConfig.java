package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Receives the battery backup configuration that the BTS reports.
 */
public interface BatteryBackupConfig {

	/**
	 * The battery backup as the BTS has it.
	 * 
	 * @param enabled whether the battery backup unit is in use
	 * @param capacity the capacity of the batteries, in ampere hours
	 * @param backupTime how long the batteries carry the BTS's load, in minutes
	 */
	void batteryBackupReported(boolean enabled, int capacity, int backupTime);

	/**
	 * The query failed.
	 * 
	 * @param code 117 error, 68 rejected, 28 no or unexpected reply, 85 snapshot mode, 37 stopped
	 */
	void batteryBackupFailed(int code);
}
