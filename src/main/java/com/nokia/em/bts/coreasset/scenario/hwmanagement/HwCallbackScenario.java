package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Loads a hardware configuration into the BTS. The BTS reports its progress
 * in percents while it applies the values; the task is cancelled when the
 * BTS fails, rejects or does not answer.
 *
 */
public class HwCallbackScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwScenarioCallback callback;

	private BtsConfig config;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	private boolean running;

	public HwCallbackScenario(BtsConnection connection,
			HwScenarioCallback callback, BtsConfig config, Destination mode) {
		super();
		this.connection = connection;
		this.callback = callback;
		this.config = config;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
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
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object runScenario() {
		if (CoreAssetFactory.isSnapshotMode()) {
			callback.cancel();
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(scenarioId, "config", "load",
				Arrays.asList(config.getName(), config.getSerialNumber(),
						config.getProductCode(), config.getVersion(),
						config.getVendor(), config.getLocation(),
						config.getType(), config.getIdentifier(),
						config.getDescription(), config.getAddress()), mode));
		while (true) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply instanceof StatusMessage) {
				int percents = ((StatusMessage) reply).getStatus();
				callback.setProgress(percents);
				if (percents >= 100) {
					return true;
				}
				continue;
			}
			logger.error("configuration not loaded: " + reply);
			callback.cancel();
			return false;
		}
	}

}
