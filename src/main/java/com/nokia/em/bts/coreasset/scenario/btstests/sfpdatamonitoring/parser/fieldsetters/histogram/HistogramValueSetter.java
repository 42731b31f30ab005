package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.StatusRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class for setting value field for records extracted from histogram.
 */
public class HistogramValueSetter extends FieldSetter {

    /**
     * Setter applied only for StatusRecords.
     */
    @Override
    protected void apply(StatusRecord object, String value) {
        // Passes the value text as read; a field with no equals sign never reaches this setter.
        object.setValue(value);
    }
}
