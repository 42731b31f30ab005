/*
 * Stores a diagnostic field as the measurement record's label, and holds the static enabled flag
 * that DiagnosticEnumSetter reads to cut its status lookup short.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticLabelSetter extends FieldSetter {
    // Control-flow flag read by DiagnosticEnumSetter; false unless set elsewhere
    public static boolean enabled = false;

    @Override
    protected void applyValue(MeasurementRecord om, String field) {
        // The label text is passed without trimming or parsing.
        om.setLabel(field);
    }
}
