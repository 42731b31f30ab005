/*
 * Sends an operation code and a list of file names to the BTS on a new scenario, then reports the
 * one reply to a FileOperationListener. start marks the scenario running and starts a
 * FileOperationRetryTask with it, and runOperation does the request and reply. The session id that
 * runOperation creates is the one stop interrupts. runOperation returns TRUE or FALSE for a known
 * outcome and null when the reply is of no known kind.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetXmlMessage;
import com.nokia.em.bts.coreasset.message.FileOperationListRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;

/**
 * Scenario that sends a list of file names (e.g. corrupted files) for a file operation to the BTS.
 */
public class FileOperationListScenario extends FileOperationRetryScenario
{

    FileOperationListener listener;

    final int operation;

    final List<String> fileNames;

    Destination destination = Destination.BTS;

    public FileOperationListScenario(BtsConnection connection, FileOperationListener listener, int operation, List<String> fileNames, Destination destination)
    {
        super(connection);
        this.listener = listener;
        this.operation = operation;
        this.fileNames = fileNames;
        this.destination = destination;
    }

    @Override
    public void start()
    {
        running = true;
        (new FileOperationRetryTask(this)).start();
    }

    @Override
    public boolean stop()
    {
        // Interrupts the scenario whose id runOperation last stored in sessionId, and reports true
        // whether or not a request was pending.
        connection.interruptScenario(sessionId);
        return true;
    }

    @Override
    Object runOperation()
    {
        // In snapshot mode nothing is sent; the listener gets SNAPSHOT_MODE and the outcome counts
        // as success.
        if(CoreAssetFactory.isSnapshotMode())
        {
            listener.onStatus(FileOperationListener.SNAPSHOT_MODE);
            return Boolean.valueOf(true);
        }
        sessionId = connection.createScenario();
        // The request takes an array, so the list is copied; an empty list sends an empty array.
        String[] names = fileNames.toArray(new String[fileNames.size()]);
        connection.sendToBTS(new FileOperationListRequest(sessionId, operation, names, destination));
        // No timeout is passed here, unlike the timed receive in FileOperationStatusScenario.
        BtsMessage response = connection.receiveFromBTS(sessionId);
        // The error check comes first, so an error reply of any message type is reported as 117
        // and is never read as a status or a reject.
        if(response != null && response.isError())
        {
            listener.onStatus(117);
            return Boolean.valueOf(false);
        }
        if(response instanceof CoreAssetXmlMessage)
        {
            int statusCode = ((CoreAssetXmlMessage)response).getStatusCode();
            // Only status 36 counts as success and calls onFinished; any other code goes to
            // onStatus unchanged, e.g. 37 gives onStatus(37) and FALSE.
            if(statusCode == 36)
            {
                listener.onFinished();
                return Boolean.valueOf(true);
            }
            listener.onStatus(statusCode);
            return Boolean.valueOf(false);
        }
        if(response instanceof RejectMessage)
        {
            listener.onStatus(68);
            return Boolean.valueOf(false);
        }
        // A null reply also ends here, because instanceof is false for null, and the outcome is
        // null rather than FALSE.
        listener.onStatus(FileOperationListener.UNEXPECTED_MESSAGE);
        return null;
    }
}
