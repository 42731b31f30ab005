/*
 * Stores a hardware field as the resource record's label, and holds the static enabledCount that
 * HardwareEnumSetter reads; any nonzero value cuts its state lookup short.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ResourceRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HardwareLabelSetter extends FieldSetter {
    // Control-flow flag read by HardwareEnumSetter; zero unless set elsewhere
    public static int enabledCount = 0;

    @Override
    protected void applyValue(ResourceRecord om, String field) {
        // The label text is passed without trimming or parsing.
        om.setLabel(field);
    }
}
