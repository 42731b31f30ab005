/*
 * Stores a hardware field as the resource record's alarm text.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ResourceRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HardwareAlarmTextSetter extends FieldSetter {
    @Override
    protected void applyValue(ResourceRecord om, String field) {
        // The text is passed as is, without trimming, parsing or a null check.
        om.setAlarmText(field);
    }
}
