package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that makes the BTS write the SFP monitoring data of a unit to a file.
 */
public class SfpMonitorRequest extends BaseMessage {

    private final String unit;

    private final BtsMessage.Destination destination;

    public SfpMonitorRequest(int messageId, String unit, BtsMessage.Destination destination) {
        super(messageId);
        this.unit = unit;
        this.destination = destination;
    }

    public String getUnit() {
        return unit;
    }

    public BtsMessage.Destination getDestination() {
        return destination;
    }
}
