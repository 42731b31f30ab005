/*
 * Holds the parameters of one file operation request and runs it through a FileOperationTask on
 * start; the task reads the connection, session key, session id and timeout from here and reports
 * to callback.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario
{

    final Logger log;

    final BtsConnection connection;

    final int sessionKey;

    final long sessionId;

    long timeoutMillis;

    FileOperationCallback callback;

    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int sessionKey, long sessionId)
    {
        // The default timeout 0x57e40 is 360000 ms, which is six minutes.
        this(connection, callback, sessionKey, sessionId, 0x57e40L);
    }

    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int sessionKey, long sessionId, long timeoutMillis)
    {
        super();
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.sessionKey = sessionKey;
        this.sessionId = sessionId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void start()
    {
        (new FileOperationTask(this)).start();
    }

    @Override
    public boolean stop()
    {
        // stop does not cancel a started task; it only returns true.
        return true;
    }
}
