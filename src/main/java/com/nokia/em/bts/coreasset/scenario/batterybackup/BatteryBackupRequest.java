package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that reads the battery backup configuration of the BTS
 */
public class BatteryBackupRequest extends BaseMessage {

	public BatteryBackupRequest(int messageId) {
		super(messageId);
	}
}
