package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * What the SFP monitoring asks for: the unit whose SFP data is read, the listener of the
 * data and how long to wait for the BTS.
 */
public class SfpMonitorConfig {

    private final String unit;

    private final SfpDataMonitoringListener listener;

    private final long timeout;

    public SfpMonitorConfig(String unit, SfpDataMonitoringListener listener, long timeout) {
        this.unit = unit;
        this.listener = listener;
        this.timeout = timeout;
    }

    public String getUnit() {
        return unit;
    }

    public SfpDataMonitoringListener getListener() {
        return listener;
    }

    public long getTimeout() {
        return timeout;
    }
}
