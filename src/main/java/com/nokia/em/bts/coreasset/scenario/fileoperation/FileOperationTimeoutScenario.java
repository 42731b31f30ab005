package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;

/**
 * A file operation scenario whose work waits for the reply of the BTS at most a given time.
 */
abstract class FileOperationTimeoutScenario implements Scenario
{

    /**
     * Does the work of the scenario.
     * 
     * @param timeout
     *            the time to wait for the reply in ms; -1 waits without limit.
     * @return the outcome of the work.
     */
    abstract Object runWithTimeout(int timeout);
}
