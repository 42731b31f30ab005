/*
 * Sets a measurement record's timestamp from a date field.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;

public class DateFieldSetter extends FieldSetter {
    @Override
    protected void applyValue(MeasurementRecord om, String field) {
        // The timestamp becomes null when parseDate rejects the text or cannot parse it.
        om.setTimestamp(DateFieldParser.parseDate(field));
    }
}
