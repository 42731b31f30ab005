/*
 * Stores a diagnostic field as the measurement record's latest value.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticLatestValueSetter extends FieldSetter {
    @Override
    protected void applyValue(MeasurementRecord om, String field) {
        // The text is passed as is, without trimming, parsing or a null check.
        om.setLatestValue(field);
    }
}
