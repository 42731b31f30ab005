/*
 * Stores a parsed date field as the measurement record's initial date.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.DateFieldParser;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticInitialDateSetter extends FieldSetter {
    @Override
    protected void applyValue(MeasurementRecord om, String field) {
        // parseDate returns null for text it rejects or cannot parse, so a bad field passes null
        // to setInitialDate instead of throwing.
        om.setInitialDate(DateFieldParser.parseDate(field));
    }
}
