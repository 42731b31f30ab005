package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * One step of an RF test: the carrier frequency and the power the BTS transmits, and how
 * long to wait for the measurement.
 */
public class RfTestStep {

    private final String name;

    private final int frequency;

    private final float power;

    private final long timeout;

    public RfTestStep(String name, int frequency, float power, long timeout) {
        this.name = name;
        this.frequency = frequency;
        this.power = power;
        this.timeout = timeout;
    }

    public String getName() {
        return name;
    }

    public int getFrequency() {
        return frequency;
    }

    public float getPower() {
        return power;
    }

    public long getTimeout() {
        return timeout;
    }
}
