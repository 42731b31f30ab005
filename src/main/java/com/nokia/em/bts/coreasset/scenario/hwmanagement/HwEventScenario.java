package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Reads the hardware event log of the BTS: each unit state change and each
 * hardware reset is passed to the handler. The BTS also writes the log into
 * the named file of its file system. Only the events since the previous read
 * are reported, or all of them when the read is recursive.
 *
 */
public class HwEventScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwEventHandler handler;

	private boolean recursive;

	private String logFile;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	private boolean running;

	private boolean stopped;

	public HwEventScenario(BtsConnection connection, HwEventHandler handler,
			boolean recursive, String logFile, Destination mode) {
		super();
		this.connection = connection;
		this.handler = handler;
		this.recursive = recursive;
		this.logFile = logFile;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				return runScenario();
			}

			@Override
			protected void finished() {
				connection.deleteScenario(scenarioId);
				running = false;
			}
		}.start();
	}

	@Override
	public boolean stop() {
		if (running) {
			stopped = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			handler.onStateChange(HwEventHandler.CODE_85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "log", "read",
				Arrays.asList(logFile, Boolean.valueOf(recursive)), mode));
		while (true) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply instanceof ResourceStateMessage) {
				handler.onStateChange(((ResourceStateMessage) reply).getCode());
				continue;
			}
			if (reply instanceof CoreAssetMessage) {
				handler.onReset();
				continue;
			}
			if (reply != null && reply.isError()) {
				logger.error("event log request failed");
				handler.onStateChange(117);
			} else if (reply instanceof CoreAssetCodeMessage) {
				handler.onStateChange(((CoreAssetCodeMessage) reply).getCode());
			} else if (reply instanceof RejectMessage) {
				handler.onStateChange(HwEventHandler.CODE_68);
			} else if (reply == null && stopped) {
				handler.onStateChange(HwEventHandler.CODE_87);
			} else {
				handler.onStateChange(HwEventHandler.CODE_28);
			}
			return true;
		}
	}

}
