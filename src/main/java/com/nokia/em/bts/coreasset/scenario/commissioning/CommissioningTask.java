/*
 * Runs one commissioning exchange with the BTS in the background. execute creates a scenario on
 * the connection, sends a CreateScenarioRequest and reads the reply. Error replies, a non-pending
 * ErrorResponse and unexpected replies end the run with a code sent to the listener. A
 * ScenarioResponse records the BTS id and prepares one FileTransfer per returned request, or only
 * the first when the retry flag is set, sending a FileQueryMessage for each file. Every path that
 * created a scenario deletes it before returning.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Iterator;
import java.util.List;

class CommissioningTask extends BackgroundTask
    {

        final CommissioningScenario owner;

        /**
         * Log texts by position: 0 unexpected reply, 1 snapshot mode, 2 error-code prefix, 3 error
         * reply.
         */
        private static final String[] MESSAGES = new String[] {
            decode(""),

            decode(""),

            decode(""),

            decode("")
        };

        /** Reverses the XOR scrambling of the stored message text. */
        private static String decode(String scrambled)
        {
            // Same position-cycled XOR as CommissioningScenario.decode, but with keys 36, 34, 56,
            // 124 and 17; for example, index 3 uses 124.
            char[] chars = scrambled.toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int key;
                switch(i % 5)
                {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            return new String(chars).intern();
        }


        CommissioningTask(CommissioningScenario scenario)
        {
            super();
            owner = scenario;
        }

        protected Object execute() {
            // Read once, so every branch below sees the same value even if the static flag changes
            // during the run, including the update at the end.
            boolean retry = CommissioningScenario.retryFlag;
            // In snapshot mode no scenario is created, so nothing has to be deleted before
            // SNAPSHOT_MODE (85) is reported.
            if(CoreAssetFactory.isSnapshotMode())
            {
                owner.log.debug(MESSAGES[1]);
                owner.listener.onErrorCode(CommissioningListener.SNAPSHOT_MODE);
                return Boolean.valueOf(false);
            }
            // The returned id tags both the request and the matching reply, and it is deleted on
            // each exit below.
            int scenarioId = owner.connection.createScenario();
            CreateScenarioRequest request = new CreateScenarioRequest(scenarioId, owner.protocolType);
            owner.connection.sendToBTS(request);
            BtsMessage response = owner.connection.receiveFromBTS(scenarioId);
            // An error reply reports code 117 and ends the run before any instanceof check.
            if(response != null && response.isError())
            {
                owner.listener.onErrorCode(117);
                owner.log.error(MESSAGES[3]);
                owner.connection.deleteScenario(scenarioId);
                return Boolean.valueOf(false);
            }
            if(response instanceof ErrorResponse)
            {
                ErrorResponse error = (ErrorResponse)response;
                boolean pending = error.isPending();
                if(pending)
                {
                    // The follow-up reply replaces response, while error still refers to the
                    // pending message, so a retry exit reports the pending message's code.
                    response = owner.connection.receiveFromBTS(scenarioId);
                }
                // A pending error is followed by another message, which is evaluated below unless the retry flag is set
                if(!pending || retry)
                {
                    owner.connection.deleteScenario(scenarioId);
                    owner.log.debug(MESSAGES[2] + error.getErrorCode());
                    owner.listener.onErrorCode(error.getErrorCode());
                    return Boolean.valueOf(false);
                }
            }
            // Reached with the first reply, or with the follow-up after a pending error; anything
            // else falls through to the unexpected-message path.
            if(response instanceof ScenarioResponse)
            {
                // The scenario is deleted before the transfers are set up, yet its id is still
                // used in each FileQueryMessage below.
                owner.connection.deleteScenario(scenarioId);
                ScenarioResponse scenarioResponse = (ScenarioResponse)response;
                owner.connection.setBTSId(scenarioResponse.getBtsId());
                List requests = scenarioResponse.getRequests();
                if(requests != null && requests.size() > 0)
                {
                    // The first request supplies the default transfer parameters for the factory.
                    ScenarioFactory.setDefaultTransferParams((FileTransferRequest)requests.get(0));
                    for(Iterator iterator = requests.iterator(); iterator.hasNext();)
                    {
                        FileTransferRequest transferRequest = (FileTransferRequest)iterator.next();
                        FileTransfer transfer = owner.connection.getFileTransferFactory().createTransfer();
                        transfer.setRequest(transferRequest);
                        try
                        {
                            // Each name goes onto both lists before the listener is attached,
                            // keeping the lists in request order for the head removal in
                            // TransferListener.
                            owner.pendingFileNames.add(transferRequest.getFileName());
                            owner.failedFileNames.add(transferRequest.getFileName());
                            transfer.setListener(owner.new TransferListener());
                        }
                        catch(FileTransferException e)
                        {
                            // If attaching the listener fails, the name is removed by value and
                            // reported as failed, but the FileQueryMessage below is still sent.
                            owner.pendingFileNames.remove(transferRequest.getFileName());
                            owner.failedFileNames.remove(transferRequest.getFileName());
                            owner.listener.onFileFailed(transferRequest.getFileName());
                        }
                        owner.connection.sendToBTS(new FileQueryMessage(scenarioId, new String[] {
                            transferRequest.getFileName()
                        }));
                        // With the retry flag set, only the first request is processed.
                        if(retry)
                        {
                            break;
                        }
                    }

                    // onComplete fires as soon as the loop ends, independent of any
                    // TransferListener callbacks.
                    owner.listener.onComplete();
                    return Boolean.valueOf(true);
                } else
                {
                    owner.listener.onComplete();
                    // A null or empty request list still reports completion, but returns null
                    // rather than true.
                    return null;
                }
            }
            owner.connection.deleteScenario(scenarioId);
            owner.log.error(MESSAGES[0]);
            owner.listener.onErrorCode(CommissioningListener.UNEXPECTED_MESSAGE);
            // An unexpected reply inverts retryFlag from the value read at the start only when the
            // factory toggle is set; for example, false read at entry becomes true for later runs.
            if(CoreAssetFactory.toggle)
            {
                CommissioningScenario.retryFlag = !retry;
            }
            return null;
        }
    }
