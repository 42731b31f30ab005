/*
 * Sends one configuration request to the BTS as a background task and reports the outcome to a
 * listener. execute opens a scenario and sends the configuration's name with the given type and
 * mode, then waits for a reply. A successful ErrorResponse counts as a confirmation and is
 * followed by a second wait. The reply is then sorted into success, error or rejection. finished
 * calls the applied callback, connect and onSuccess only when get() yields Boolean.TRUE.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends a configuration element to the BTS and tells the listener: confirmation, then success or the error.
 */
class ConfigurationRequestTask extends BackgroundTask {

	private final Logger log = Logger.getLogger(getClass());
	final BaseConfiguration configuration;
	final ConfigurationRequestListener listener;
	final int type;
	final int mode;
	/**
	 * Each wait uses this timeout separately, so a confirmed request can wait up to twice this
	 * long.
	 */
	final long timeout;
	final Runnable applied;

	ConfigurationRequestTask(BaseConfiguration configuration, ConfigurationRequestListener listener, int type, int mode,
			long timeout, Runnable applied) {
		this.configuration = configuration;
		this.listener = listener;
		this.type = type;
		this.mode = mode;
		this.timeout = timeout;
		this.applied = applied;
	}

	@Override
	protected Object execute() {
		int scenarioId = configuration.btsConnection.createScenario();
		configuration.btsConnection.sendToBTS(new CoreAssetRequestMessage(scenarioId, configuration.getName(), type, mode));
		BtsMessage response = configuration.btsConnection.receiveFromBTS(scenarioId, timeout);
		if (response instanceof ErrorResponse && ((ErrorResponse) response).isSuccessful()) {
			listener.onConfirmed();
			response = configuration.btsConnection.receiveFromBTS(scenarioId, timeout);
		}
		// The scenario is deleted before the reply is examined, so every path frees it, the
		// code-36 success included.
		configuration.btsConnection.deleteScenario(scenarioId);
		if (response instanceof CoreAssetCodeMessage) {
			int code = ((CoreAssetCodeMessage) response).getCode();
			if (code == 36) {
				return Boolean.TRUE;
			}
			listener.onError(code);
		} else if (response instanceof ErrorResponse) {
			listener.onRejected(((ErrorResponse) response).getReasonCode());
		} else if (response instanceof RejectMessage) {
			listener.onRejected(ConfigurationRequestListener.ERROR_REJECTED);
		} else if (response == null) {
			listener.onError(ConfigurationRequestListener.ERROR_NO_RESPONSE);
		} else {
			listener.onError(28);
		}
		return Boolean.FALSE;
	}

	@Override
	protected void finished() {
		try {
			if (Boolean.TRUE.equals(get())) {
				if (applied != null) {
					applied.run();
				}
				configuration.connect();
				listener.onSuccess();
			}
		} catch (Exception ex) {
			log.error(ex);
			// Also reached when applied, connect or onSuccess throws, so the listener can hear
			// error 30 after the change was applied.
			listener.onError(30);
		}
	}
}
