package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import org.apache.log4j.Logger;

/**
 * A file operation scenario that runs one operation on a BTS scenario while it is running.
 */
abstract class FileOperationRetryScenario implements Scenario
{

    final Logger log;

    final BtsConnection connection;

    int sessionId;

    boolean running;

    FileOperationRetryScenario(BtsConnection connection)
    {
        super();
        log = Logger.getLogger(getClass());
        this.connection = connection;
    }

    /**
     * Does the work of the scenario.
     * 
     * @return the outcome of the work.
     */
    abstract Object runOperation();
}
