package com.nokia.em.bts.coreasset.scenario.batterybackup;

import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Reads the battery backup configuration of the BTS and reports it to the
 * {@link BatteryBackupConfig}.
 */
public class BatteryBackupScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private BatteryBackupConfig config;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupConfig config) {
		this.connection = connection;
		this.config = config;
	}

	@Override
	public synchronized void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		cancelled = false;
		new BatteryBackupTask().start();
	}

	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object execute() {
		boolean done = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			config.batteryBackupFailed(85);
			finish();
			return done;
		}
		int id = open();
		if (id < 0) {
			config.batteryBackupFailed(37);
			finish();
			return done;
		}
		connection.sendToBTS(new BatteryBackupRequest(id));
		BtsMessage reply = connection.receiveFromBTS(id, timeout);
		if (isCancelled()) {
			config.batteryBackupFailed(37);
		} else if (reply != null && reply.isError()) {
			logger.error("battery backup query failed");
			config.batteryBackupFailed(117);
		} else if (reply instanceof CoreAssetValueMessage) {
			Map<String, String> values = FileTools.parseNode(((CoreAssetValueMessage) reply).getNode());
			config.batteryBackupReported(Boolean.parseBoolean(values.get("enabled")),
					Integer.parseInt(values.get("capacity")), Integer.parseInt(values.get("time")));
			done = true;
		} else if (reply instanceof RejectMessage) {
			config.batteryBackupFailed(68);
		} else {
			logger.error("no battery backup reply: " + reply);
			config.batteryBackupFailed(28);
		}
		connection.deleteScenario(id);
		finish();
		return done;
	}

	private synchronized int open() {
		if (cancelled) {
			return -1;
		}
		scenarioId = connection.createScenario();
		return scenarioId;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized void finish() {
		running = false;
	}

	private class BatteryBackupTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return BatteryBackupScenario.this.execute();
		}
	}
}
