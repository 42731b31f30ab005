package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Loads a hardware configuration into the BTS. The BTS reports its progress
 * in percents while it applies the values; the task is cancelled when the
 * BTS fails, rejects or does not answer.
 *
 */
public class HwCallbackScenario extends BtsExchangeScenario {

	private HwScenarioCallback callback;

	private BtsConfig config;

	public HwCallbackScenario(BtsConnection connection,
			HwScenarioCallback callback, BtsConfig config, Destination mode) {
		super(connection, mode, "configuration not loaded");
		this.callback = callback;
		this.config = config;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "config", "load",
				Arrays.asList(config.getName(), config.getSerialNumber(),
						config.getProductCode(), config.getVersion(),
						config.getVendor(), config.getLocation(),
						config.getType(), config.getIdentifier(),
						config.getDescription(), config.getAddress()), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof StatusMessage) {
			int percents = ((StatusMessage) reply).getStatus();
			callback.setProgress(percents);
			return percents >= 100 ? Reply.DONE : Reply.NEXT;
		}
		logger.error("configuration not loaded: " + reply);
		callback.cancel();
		return Reply.DONE;
	}

	/**
	 * Only the snapshot code comes here: it cancels the task.
	 */
	@Override
	protected void report(int code) {
		callback.cancel();
	}

}
