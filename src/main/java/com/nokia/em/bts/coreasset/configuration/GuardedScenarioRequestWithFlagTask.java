/*
 * Performs the same guarded exchange as GuardedScenarioRequestTask, with two differences: the
 * scenario is opened with createScenario(true), and the last request argument is 13 instead of 12.
 * Snapshot mode blocks the request before any scenario exists. Otherwise the first reply must be a
 * positive ErrorResponse, and the second must be a CoreAssetCodeMessage with code 36 for execute
 * to return TRUE. finished refreshes state and then reports success from the get() result.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class GuardedScenarioRequestWithFlagTask extends BackgroundTask {
	protected Object execute() {
		// No scenario exists yet, so nothing needs deleting on this early exit.
		if (CoreAssetFactory.isSnapshotMode()) {
			outer.log.debug(messages[1]);
			listener.onError(ConfigurationRequestListener.ERROR_OPERATION_BLOCKED);
			return Boolean.FALSE;
		}
		int scenarioId = outer.btsConnection.createScenario(true);
		outer.btsConnection.sendToBTS(new CoreAssetRequestMessage(scenarioId, outer.getRequestBody(), 56, 13));
		BtsMessage response = outer.btsConnection.receiveFromBTS(scenarioId);
		// An error message as the first reply deletes the scenario, reports 117 and logs.
		if (response != null && response.isError()) {
			outer.btsConnection.deleteScenario(scenarioId);
			listener.onError(117);
			outer.log.error(messages[0]);
			return Boolean.FALSE;
		}
		// A reply of any other type, or null, falls through to the final cleanup.
		if (response instanceof ErrorResponse) {
			ErrorResponse errorResp = (ErrorResponse) response;
			if (!errorResp.isSuccessful()) {
				listener.onRejected(errorResp.getReasonCode());
				outer.btsConnection.deleteScenario(scenarioId);
				return Boolean.FALSE;
			}
			else
				listener.onConfirmed();
			// The second receive expects the result-code message on the same scenario.
			response = outer.btsConnection.receiveFromBTS(scenarioId);
			if (response instanceof CoreAssetCodeMessage) {
				int responseCode = ((CoreAssetCodeMessage) response).getCode();
				outer.btsConnection.deleteScenario(scenarioId);
				// Example: code 36 returns TRUE without a refresh here; code 40 refreshes state
				// and calls onError(40).
				if (36 == responseCode) {
					return Boolean.TRUE;
				}
				outer.refreshState();
				listener.onError(responseCode);
				return Boolean.FALSE;
			}
		}
		outer.btsConnection.deleteScenario(scenarioId);
		outer.refreshState();
		// A null reply means the base station did not answer; any other unexpected reply reports
		// code 28.
		if (response == null) {
			listener.onError(ConfigurationRequestListener.ERROR_NO_RESPONSE);
			return Boolean.FALSE;
		} else {
			listener.onError(28);
			return Boolean.FALSE;
		}
	}
	@Override
	protected void finished() {
		try {
			outer.refreshState();
			// A failed cast or a null result throws inside the try, which yields onError(30)
			// instead of onSuccess.
			Boolean result = (Boolean) get();
			if (result.booleanValue())
				listener.onSuccess();
		} catch (Exception ex) {
			outer.log.error(messages[2], ex);
			listener.onError(30);
		}
	}
	private static final String[] messages = { "", "", "" };

	final ConfigurationRequestListener listener;
	final Unit outer;
	GuardedScenarioRequestWithFlagTask(Unit outer, ConfigurationRequestListener listener) {
		this.outer = outer;
		this.listener = listener;
	}
}
