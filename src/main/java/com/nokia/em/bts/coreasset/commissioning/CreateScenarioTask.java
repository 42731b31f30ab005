/*
 * Asks the BTS for its available commissioning scenarios and reports the outcome to a
 * CommissioningListener. execute creates a scenario id on the service's connection, sends a
 * CreateScenarioRequest with it and reads the reply for that id. Every path after creation deletes
 * the id again. A ScenarioResponse sets the BTS id on the connection and stores the first returned
 * request as the service's last result. Error replies, unexpected replies and an
 * ExecutionException caught in finished all end in onFailed.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Commissioning task for loading available scenarios from BTS.
 */
class CreateScenarioTask extends BackgroundTask {

    CreateScenarioTask(CommissioningServiceImpl service, CommissioningListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        // In snapshot mode no scenario is created and nothing is sent; the listener gets VALUE_85
        // right away.
        if (CoreAssetFactory.isSnapshotMode()) {
            service.logger.debug(messages[0]);
            listener.onFailed(CommissioningListener.VALUE_85);
            return false;
        }
        int id = service.connection.createScenario();
        CreateScenarioRequest msg = new CreateScenarioRequest(id);
        service.connection.sendToBTS(msg);
        BtsMessage response = service.connection.receiveFromBTS(id);
        if (response != null && response.isError()) {
            service.connection.deleteScenario(id);
            listener.onFailed(117);
            service.logger.error(messages[1]);
            return false;
        } 
        else {
        	// A retryable ErrorResponse gets one more receive for the same id. If this branch does
        	// not end the task, the reply read then goes on to the ScenarioResponse check below.
        	if (response instanceof ErrorResponse) {
        		ErrorResponse errorResponse = (ErrorResponse) response;
        		boolean retryable = errorResponse.isRetryable();
        		if (retryable) {
        			response = service.connection.receiveFromBTS(id);
        		}
        		if (!retryable || CommissioningServiceImpl.activeCount != 0) {
        			service.connection.deleteScenario(id);
        			service.logger.debug(messages[3] + errorResponse.getErrorCode());
        			listener.onFailed(errorResponse.getErrorCode());
        			return false;
        		}
        	}
        }
        if (response instanceof ScenarioResponse) {
            service.connection.deleteScenario(id);
            ScenarioResponse scenarioResponse = (ScenarioResponse) response;
            service.connection.setBTSId(scenarioResponse.getBtsId());
            List<FileTransferRequest> files = scenarioResponse.getResults();
            // For a non-empty list, only the first request gets default transfer parameters and
            // becomes lastResult, while the listener receives the whole list.
            if (files != null && files.size() > 0) {
                FileTransferRequest first = files.get(0);
                ScenarioFactory.setDefaultTransferParams(first);
                service.lastResult = first;
                listener.onResultsReceived(files);
                return true;
            }
            // in case of empty result list just return success
            service.lastResult = new FileTransferRequest();
            listener.onResultsReceived(null);
            return true;
        }
        // Reached for a null reply, or for any reply that is neither an error nor a
        // ScenarioResponse, including whatever the retry returned.
        service.connection.deleteScenario(id);
        service.logger.error(messages[2]);
        listener.onFailed(CommissioningListener.VALUE_28);
        return false;
    }

    @Override
    protected void finished() {
        try {
            // An ExecutionException is unwrapped so that its cause is logged, and the listener
            // gets VALUE_28, the same code as for an unexpected reply.
            b();
        } catch (ExecutionException ee) {
            Throwable cause = ee.getCause();
            service.logger.error(messages[4], cause);
            listener.onFailed(CommissioningListener.VALUE_28);
        }
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0 : key = 111; break;
                case 1 : key = 39; break;
                case 2 : key = 46; break;
                case 3 : key = 21; break;
                default : key = 85;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    final CommissioningServiceImpl service;
    final CommissioningListener listener;
    private static final String[] messages = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("") };

}
