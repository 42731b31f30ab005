/*
 * Reads the battery backup settings of the BTS. request builds a BatteryBackupRequest with the
 * given id. The reply's node is parsed into named values and passed on as enabled, capacity and
 * time. Any failure code goes to batteryBackupFailed unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import java.util.Map;

import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Reads the battery backup configuration of the BTS and reports it to the
 * {@link BatteryBackupConfig}.
 */
public class BatteryBackupScenario extends RequestScenario<CoreAssetValueMessage> {

	private BatteryBackupConfig config;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupConfig config) {
		super(connection, CoreAssetValueMessage.class);
		this.config = config;
	}

	@Override
	protected BtsMessage request(int id) {
		return new BatteryBackupRequest(id);
	}

	@Override
	protected long timeout() {
		return timeout;
	}

	@Override
	protected void received(CoreAssetValueMessage reply) {
		// A missing "enabled" entry, or any value other than "true" ignoring case, reads as false.
		// A missing or non-numeric capacity or time makes Integer.parseInt throw
		// NumberFormatException before the config is called.
		Map<String, String> values = FileTools.parseNode(reply.getNode());
		config.batteryBackupReported(Boolean.parseBoolean(values.get("enabled")),
				Integer.parseInt(values.get("capacity")), Integer.parseInt(values.get("time")));
	}

	@Override
	protected void failed(int code) {
		config.batteryBackupFailed(code);
	}
}
