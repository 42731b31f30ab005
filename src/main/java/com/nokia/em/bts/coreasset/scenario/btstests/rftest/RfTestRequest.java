/*
 * Carries one RF test step to the BTS; RfTestScenario sends one per step under a freshly opened
 * scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Request that makes the BTS transmit and measure one RF test step.
 */
public class RfTestRequest extends BaseMessage {

    private final int step;

    private final int frequency;

    private final float power;

    public RfTestRequest(int messageId, int step, int frequency, float power) {
        super(messageId);
        // Step numbers are 1-based: RfTestScenario sends list index 0 as step 1.
        this.step = step;
        this.frequency = frequency;
        this.power = power;
    }

    public int getStep() {
        return step;
    }

    public int getFrequency() {
        return frequency;
    }

    public float getPower() {
        return power;
    }
}
