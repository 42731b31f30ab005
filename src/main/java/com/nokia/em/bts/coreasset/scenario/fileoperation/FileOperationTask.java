/*
 * Runs one file operation exchange: it creates a scenario on the owner's connection, sends a
 * FileOperationRequest carrying the owner's session key and id, and waits up to the owner's
 * timeout for a reply. The reply is treated as an error, a CoreAssetXmlMessage, a RejectMessage or
 * anything else. Each case deletes the scenario and reports once to the owner's
 * FileOperationCallback. The result is true for snapshot mode or an OK status, false for reported
 * failures and null for an unexpected reply.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetXmlMessage;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationTask extends BackgroundTask
{

    final FileOperationScenario owner;

    /**
     * Log texts by index: 0 unexpected reply, 1 error reply, 2 status prefix, 3 error cause text
     * passed to the callback, 4 snapshot mode, 5 reject, 6 OK.
     */
    private static final String[] MESSAGES = new String[] {
        decode(""),

        decode(""),

        decode(""),

        decode(""),

        decode(""),

        decode(""),

        decode("")
    };

    /** Reverses the XOR scrambling of the stored message text. */
    private static String decode(String scrambled)
    {
        // Same five-key cycle as the other decoders, here with keys 47, 13, 45, 48 and 53.
        char[] chars = scrambled.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    FileOperationTask(FileOperationScenario scenario)
    {
        super();
        owner = scenario;
    }

    protected Object execute()
    {
        if(CoreAssetFactory.isSnapshotMode())
        {
            owner.log.debug(MESSAGES[4]);
            // Snapshot mode is reported with -1 as the second code and counts as success in the
            // return value.
            owner.callback.onDetailedResult(FileOperationCallback.SNAPSHOT_MODE, -1, "");
            return Boolean.valueOf(true);
        }
        int scenarioId = owner.connection.createScenario();
        FileOperationRequest request = new FileOperationRequest(scenarioId, owner.sessionKey, owner.sessionId);
        owner.connection.sendToBTS(request);
        // A null reply skips the first three branches and is reported as UNEXPECTED_MESSAGE with a
        // null result.
        BtsMessage response = owner.connection.receiveFromBTS(scenarioId, owner.timeoutMillis);
        if(response != null && response.isError())
        {
            owner.callback.onDetailedResult(117, 94, MESSAGES[3]);
            owner.log.error(MESSAGES[1]);
            owner.connection.deleteScenario(scenarioId);
            return Boolean.valueOf(false);
        }
        if(response instanceof CoreAssetXmlMessage)
        {
            owner.connection.deleteScenario(scenarioId);
            CoreAssetXmlMessage xmlMessage = (CoreAssetXmlMessage)response;
            int statusCode = xmlMessage.getStatusCode();
            // Only status 36 counts as OK; any other status is passed on together with the
            // message's type code and label.
            if(statusCode == FileOperationCallback.FILE_OPERATION_OK)
            {
                owner.log.debug(MESSAGES[6]);
                owner.callback.onResult(xmlMessage.getTypeCode(), xmlMessage.getLabel());
                return Boolean.valueOf(true);
            } else
            {
                owner.log.debug(MESSAGES[2] + statusCode);
                owner.callback.onDetailedResult(statusCode, xmlMessage.getTypeCode(), xmlMessage.getLabel());
                return Boolean.valueOf(false);
            }
        }
        if(response instanceof RejectMessage)
        {
            owner.connection.deleteScenario(scenarioId);
            owner.log.debug(MESSAGES[5]);
            // A reject reports 68 (INVALID_FILE_STATE) with 94 as the second code and an empty
            // cause.
            owner.callback.onDetailedResult(68, 94, "");
            return Boolean.valueOf(false);
        } else
        {
            owner.connection.deleteScenario(scenarioId);
            owner.log.error(MESSAGES[0]);
            owner.callback.onDetailedResult(FileOperationCallback.UNEXPECTED_MESSAGE, -1, "");
            return null;
        }
    }
}
