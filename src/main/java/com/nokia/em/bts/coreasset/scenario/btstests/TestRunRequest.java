/*
 * Carries a test run to the BTS: its name, its parameters and its destination. TestRunBase builds
 * one per run, using the scenario id as message id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.Map;

/**
 * Request that runs a named test or task on the BTS with its parameters.
 */
public class TestRunRequest extends BaseMessage {

    private final String name;

    private final Map<String, Object> parameters;

    private final BtsMessage.Destination destination;

    public TestRunRequest(int messageId, String name, Map<String, Object> parameters, BtsMessage.Destination destination) {
        super(messageId);
        this.name = name;
        // A read-only view: receivers cannot change it, but later changes to the caller's map stay
        // visible through it.
        this.parameters = Collections.unmodifiableMap(parameters);
        this.destination = destination;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public BtsMessage.Destination getDestination() {
        return destination;
    }
}
