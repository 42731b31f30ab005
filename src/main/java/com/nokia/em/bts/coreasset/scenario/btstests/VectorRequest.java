/*
 * Carries the scenario id and destination of a result-vector fetch. VectorScenario sends one after
 * opening its scenario, passing its own destination, which it does not default when null.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the result vector of the BTS test.
 */
public class VectorRequest extends BaseMessage {

    private final BtsMessage.Destination destination;

    public VectorRequest(int messageId, BtsMessage.Destination destination) {
        super(messageId);
        this.destination = destination;
    }

    public BtsMessage.Destination getDestination() {
        return destination;
    }
}
