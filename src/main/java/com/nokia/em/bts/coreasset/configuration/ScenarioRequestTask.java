/*
 * Runs one request exchange for a CoreAssetConfiguration2 in construct, following the same message
 * sequence and listener reporting as the Unit tasks. It has no snapshot-mode check and never calls
 * refreshState, and it builds the request with arguments 55 and 12. The scenario is deleted on
 * every path, and success requires a positive ErrorResponse followed by a CoreAssetCodeMessage
 * with code 36. finished turns a TRUE result into onSuccess.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioRequestTask extends BackgroundTask {
	protected Object construct() {
		int scenarioId = outer.btsConnection.createScenario();
		CoreAssetRequestMessage request;
		request = new CoreAssetRequestMessage(scenarioId, outer.getRequestBody(), 55, 12);
		outer.btsConnection.sendToBTS(request);
		BtsMessage response = outer.btsConnection.receiveFromBTS(scenarioId);
		// An error message as the first reply ends the exchange with code 117 and a log entry.
		if (response != null && response.isError()) {
			outer.btsConnection.deleteScenario(scenarioId);
			listener.onError(117);
			outer.log.error(errorMessage);
			return Boolean.FALSE;
		}
		// Only an ErrorResponse is treated as the acknowledgement; anything else, null included,
		// reaches the cleanup below.
		if (response instanceof ErrorResponse) {
			ErrorResponse errorResp = (ErrorResponse) response;
			// Rejection reports the reply's own reason code through onRejected, not through
			// onError.
			if (!errorResp.isSuccessful()) {
				listener.onRejected(errorResp.getReasonCode());
				outer.btsConnection.deleteScenario(scenarioId);
				return Boolean.FALSE;
			}
			else
				listener.onConfirmed();
			response = outer.btsConnection.receiveFromBTS(scenarioId);
			if (response instanceof CoreAssetCodeMessage) {
				int responseCode = ((CoreAssetCodeMessage) response).getCode();
				outer.btsConnection.deleteScenario(scenarioId);
				// Code 36 is the success value; any other code is forwarded to onError as
				// received.
				if (36 == responseCode) {
					return Boolean.TRUE;
				}
				listener.onError(responseCode);
				return Boolean.FALSE;
			}
		}
		outer.btsConnection.deleteScenario(scenarioId);
		// null means nothing arrived, which gives ERROR_NO_RESPONSE; an unexpected message type
		// gives code 28.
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
			// A null or non-Boolean result, or an exception from get(), is logged and reported as
			// code 30.
			Boolean result = (Boolean) get();
			if (result.booleanValue())
				listener.onSuccess();
		} catch (Exception ex) {
			outer.log.error(ex);
			listener.onError(30);
		}
	}
	private static final String errorMessage = "";

	final ConfigurationRequestListener listener;
	/**
	 * Supplies the connection, the request body and the logger.
	 */
	final CoreAssetConfiguration2 outer;
	ScenarioRequestTask(CoreAssetConfiguration2 outer, ConfigurationRequestListener listener) {
		this.outer = outer;
		this.listener = listener;
	}
}
