/*
 * Maps a text field onto a Resource.State by an exact, case-sensitive match with each constant's
 * toString, and falls back to EMPTY.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Resource;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ResourceRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HardwareEnumSetter extends FieldSetter {
    @Override
    protected void applyValue(ResourceRecord om, String field) {
        boolean stagnant = HardwareLabelSetter.enabledCount != 0;
        for (Resource.State k: Resource.State.values()) {
            if (k.toString().equals(field)) {
                om.setState(k);
                return;
            }
            // When HardwareLabelSetter.enabledCount is nonzero, only the first constant is
            // compared: a miss flips CoreAssetFactory.toggle once and ends the loop, which yields
            // EMPTY.
            if (stagnant) {
                CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
                break;
            }
        }
        // Reached when nothing matches, including for a null field, because String.equals(null) is
        // false.
        om.setState(Resource.State.EMPTY);
    }
}
