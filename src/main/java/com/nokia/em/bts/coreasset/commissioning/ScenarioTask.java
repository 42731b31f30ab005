/*
 * Runs one commissioning exchange with the BTS on a background thread. The listener hears of the
 * start, two steps and progress, and then exactly one of onFinished or onFailed. The task opens a
 * scenario on the service's connection, arms a timeout and sends a file transfer request. It reads
 * one reply, or two when the BTS first answers with a file query. Only a status or result code of
 * 36 lets the exchange go on. Any other reply ends it with a failure code. The finally block
 * always cancels the timer and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Commissioning task: has the BTS fetch the commissioning file and reports the steps and the result.
 */
class ScenarioTask extends BackgroundTask {

    ScenarioTask(CommissioningServiceImpl service, CommissioningListener listener, FileTransferRequest request,
            FileTransferContext context, boolean dataless) {
        this.service = service;
        this.listener = listener;
        this.request = request;
        this.context = context;
        this.dataless = dataless;
    }

    @Override
    protected Object execute() {
        // Returns before the try block, so no timer is armed and no scenario is opened. The
        // listener gets onFailed without a preceding onStarted.
        if (CoreAssetFactory.isSnapshotMode()) {
            service.logger.debug("commissioning not started in snapshot mode");
            listener.onFailed(CommissioningListener.VALUE_85);
            return false;
        }
        listener.onStarted();
        // The id ties the send and both receives together. It is deleted in the finally block once
        // the try is entered.
        int id = service.connection.createScenario();
        // The timeout listener gets this task and the scenario id. It is cancelled in finally,
        // whatever the outcome.
        ScenarioInterruptListener timeout = new ScenarioInterruptListener(this, id);
        TimerService.a().a(timeout, CommissioningServiceImpl.CONNECTION_TIMEOUT_MS, 1);
        try {
            listener.onStepStarted(CommissioningListener.VALUE_300);
            if (context != null) {
                context.transferStarted();
            }
            service.connection.sendToBTS(new FileTransferMessage(id, request, dataless));
            BtsMessage response = service.connection.receiveFromBTS(id);
            // With a query first, its status is checked and a second reply is read. Without one,
            // the first reply itself goes through the checks below.
            if (response instanceof FileQueryMessage) {
                FileQueryMessage query = (FileQueryMessage) response;
                // For any status other than 36, the context hears of the failure with the status
                // and description, and the listener gets that same status as the failure code.
                if (query.getStatus() != 36) {
                    if (context != null) {
                        context.transferFailed(query.getStatus(), query.getDescription());
                    }
                    listener.onFailed(query.getStatus());
                    return false;
                }
                if (context != null) {
                    context.transferSucceeded(request.getFileName());
                }
                listener.onStepStarted(CommissioningListener.VALUE_301);
                listener.onProgress(50);
                // Replaces the query with the next reply, which may be null or of any type checked
                // below.
                response = service.connection.receiveFromBTS(id);
            }
            // Checked before any type test, so an error-flagged message of any type ends with code
            // 117.
            if (response != null && response.isError()) {
                service.logger.error("commissioning failed: BTS protocol error");
                listener.onFailed(117);
                return false;
            }
            if (response instanceof ResultMessage) {
                int code = ((ResultMessage) response).getCode();
                // For example, a ResultMessage with code 36 records the request, reports progress
                // 100 and returns true. A code of 12 gives onFailed(12) and false.
                if (code != 36) {
                    listener.onFailed(code);
                    return false;
                }
                // lastResult is written only on this success path.
                service.lastResult = request;
                listener.onProgress(100);
                listener.onFinished();
                return true;
            }
            if (response instanceof ErrorResponse) {
                listener.onFailed(((ErrorResponse) response).getErrorCode());
                return false;
            }
            if (response instanceof RejectMessage) {
                listener.onFailed(CommissioningListener.VALUE_68);
                return false;
            }
            // Comes after the instanceof tests, which are all false for null.
            if (response == null) {
                service.logger.error("commissioning: no response from BTS");
                listener.onFailed(CommissioningListener.VALUE_30);
                return false;
            }
            service.logger.error("commissioning: unexpected response " + response);
            listener.onFailed(CommissioningListener.VALUE_28);
            return false;
        } finally {
            // Runs on every return and exception inside the try, so no scenario or timer outlives
            // the task.
            TimerService.a().cancel(timeout);
            service.connection.deleteScenario(id);
        }
    }

    final CommissioningServiceImpl service;
    final CommissioningListener listener;
    final FileTransferRequest request;
    final FileTransferContext context;
    final boolean dataless;
}
