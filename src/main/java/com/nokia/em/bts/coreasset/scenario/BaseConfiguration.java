package com.nokia.em.bts.coreasset.scenario;

/**
 * Common interface for all scenarios
 */
public interface BaseConfiguration {

    /**
     * Only these two members are shared by every scenario through this interface.
     */
    public void run();

    public boolean isRunning();

}
