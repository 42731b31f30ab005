/*
 * Asks the BTS about a file operation on a new scenario and reports the one reply to a
 * FileOperationStatusListener. The first constructor queries by operation and destination; the
 * second names a file and a local file whose Adler-32 checksum goes with the request, and leaves
 * destination at BTS. start picks a timed task for a query with no file name and an unbounded task
 * otherwise. runWithTimeout stores the scenario id that stop interrupts, and deletes that scenario
 * as soon as the reply arrives.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetXmlMessage;
import com.nokia.em.bts.coreasset.message.FileOperationStatusRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Adler32;

import org.apache.log4j.Logger;

/**
 * Scenario that asks the BTS for the status of a file operation, or checks a
 * file of the BTS against the checksum of a local file.
 */
public class FileOperationStatusScenario extends FileOperationTimeoutScenario
{

    final Logger log = Logger.getLogger(getClass());

    final BtsConnection connection;

    FileOperationStatusListener listener;

    final int operation;

    String fileName;

    File checksumFile;

    Destination destination = Destination.BTS;

    /**
     * Written by runWithTimeout and read by stop, which interrupts this id.
     */
    int scenarioId;

    public FileOperationStatusScenario(BtsConnection connection, FileOperationStatusListener listener, int operation, Destination destination)
    {
        super();
        this.connection = connection;
        this.listener = listener;
        this.operation = operation;
        this.destination = destination;
    }

    /**
     * Destination keeps its BTS default here; a null checksumFile makes the request carry -1 as
     * its checksum.
     */
    public FileOperationStatusScenario(BtsConnection connection, FileOperationStatusListener listener, int operation, String fileName, File checksumFile)
    {
        super();
        this.connection = connection;
        this.listener = listener;
        this.operation = operation;
        this.fileName = fileName;
        this.checksumFile = checksumFile;
    }

    @Override
    public void start()
    {
        // fileName is null after the first constructor, so a plain status query goes to
        // FileOperationTimedTask and a named-file check goes to FileOperationUnboundedTask.
        if(fileName == null)
        {
            (new FileOperationTimedTask(this)).start();
        } else
        {
            (new FileOperationUnboundedTask(this)).start();
        }
    }

    @Override
    public boolean stop()
    {
        connection.interruptScenario(scenarioId);
        return true;
    }

    @Override
    Object runWithTimeout(int timeout)
    {
        if(CoreAssetFactory.isSnapshotMode())
        {
            listener.onCode(FileOperationStatusListener.SNAPSHOT_MODE);
            return Boolean.valueOf(true);
        }
        // -1 marks "no checksum"; an Adler-32 value lies between 0 and 2^32-1, so it can never be
        // -1.
        long checksum = -1L;
        if(checksumFile != null)
        {
            // A read failure ends the run before any scenario is created: the file path goes to
            // onFailure and the outcome is FALSE.
            try
            {
                checksum = checksumOf(checksumFile);
            }
            catch(IOException e)
            {
                log.error(e.getMessage());
                listener.onFailure(checksumFile.getPath());
                return Boolean.valueOf(false);
            }
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new FileOperationStatusRequest(scenarioId, operation, fileName, checksum, destination));
        // Following the base class's convention, a negative timeout waits without limit; otherwise
        // the wait lasts at most timeout ms.
        BtsMessage response = timeout < 0 ? connection.receiveFromBTS(scenarioId) : connection.receiveFromBTS(scenarioId, timeout);
        // The scenario is deleted before the reply is examined, so every path after this point has
        // already released it.
        connection.deleteScenario(scenarioId);
        if(response != null && response.isError())
        {
            listener.onCode(117);
            return Boolean.valueOf(false);
        }
        if(response instanceof CoreAssetXmlMessage)
        {
            CoreAssetXmlMessage reply = (CoreAssetXmlMessage)response;
            int statusCode = reply.getStatusCode();
            // On FILE_OPERATION_OK the reply's label goes to onName for a plain query, or to
            // onNamedPair together with the requested file name; onDone follows in both cases.
            if(statusCode == FileOperationStatusListener.FILE_OPERATION_OK)
            {
                if(fileName == null)
                {
                    listener.onName(reply.getLabel());
                } else
                {
                    listener.onNamedPair(fileName, reply.getLabel());
                }
                listener.onDone();
                return Boolean.valueOf(true);
            }
            // Status 37 reports the reply's label through onFailure instead of its code; every
            // other code goes to onCode.
            if(statusCode == 37)
            {
                listener.onFailure(reply.getLabel());
                return Boolean.valueOf(false);
            }
            listener.onCode(statusCode);
            return Boolean.valueOf(false);
        }
        if(response instanceof RejectMessage)
        {
            listener.onCode(68);
            return Boolean.valueOf(false);
        }
        // A null reply also ends here and returns null, not FALSE.
        listener.onCode(FileOperationStatusListener.UNEXPECTED_MESSAGE);
        return null;
    }

    /** The Adler-32 checksum of the file's bytes. */
    private static long checksumOf(File file) throws IOException
    {
        // Reads in 8192-byte chunks until read returns -1 at end of file; an empty file yields the
        // initial Adler-32 value 1.
        Adler32 checksum = new Adler32();
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int count;
            while((count = in.read(buffer)) > 0)
            {
                checksum.update(buffer, 0, count);
            }
        }
        finally
        {
            // The finally block closes the stream even when a read throws, and the IOException
            // still reaches runWithTimeout.
            in.close();
        }
        return checksum.getValue();
    }
}
