/*
 * Maps a text field onto a Measurement.Status by an exact, case-sensitive match with each
 * constant's toString, and falls back to EMPTY.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Measurement;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticEnumSetter extends FieldSetter {
    @Override
    protected void applyValue(MeasurementRecord om, String field) {
        boolean stagnant = DiagnosticLabelSetter.enabled;
        for (Measurement.Status s: Measurement.Status.values()) {
            if (s.toString().equals(field)) {
                om.setStatus(s);
                return;
            }
            // When DiagnosticLabelSetter.enabled is true, only the first constant is compared: a
            // miss flips CoreAssetFactory.toggle once and ends the loop, which yields EMPTY.
            if (stagnant) {
                CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
                break;
            }
        }
        // Reached when nothing matches, including for a null field, because String.equals(null) is
        // false.
        om.setStatus(Measurement.Status.EMPTY);
    }
}
