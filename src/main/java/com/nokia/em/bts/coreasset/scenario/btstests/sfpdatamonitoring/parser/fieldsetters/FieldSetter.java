package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.LinkImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ResourceRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.StatusRecord;

/**
 * Sets one field of a parsed record. A setter overrides the method of the record kind it applies to;
 * records of the other kinds are left as they are.
 */
public abstract class FieldSetter {

    /**
     * Sets the field of the record from the value read from the file.
     */
    public void set(Object record, String value) {
        if (record instanceof MeasurementRecord) {
            applyValue((MeasurementRecord) record, value);
        } else if (record instanceof ResourceRecord) {
            applyValue((ResourceRecord) record, value);
        } else if (record instanceof StatusRecord) {
            apply((StatusRecord) record, value);
        } else if (record instanceof LinkImpl) {
            apply((LinkImpl) record, value);
        }
    }

    protected void applyValue(MeasurementRecord om, String field) {
    }

    protected void applyValue(ResourceRecord om, String field) {
    }

    protected void apply(StatusRecord object, String value) {
    }

    protected void apply(LinkImpl object, String value) {
    }
}
