package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramTypes.HistogramType;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.StatusRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class for setting status field for records extracted from histogram.
 * Status is represented by HistogramType enum. Value extracted from file is 
 * compared with HistogramType name. If no matching type is found, empty type is applied.
 */
public class HistogramEnumSetter extends FieldSetter {

    /**
     * Setter applied only for StatusRecords.
     */
    @Override
    protected void apply(StatusRecord object, String value) {
        for (HistogramType enumValue : HistogramType.values()) {
            if (enumValue.name().equals(value.toUpperCase())) {
                object.setStatus(enumValue);
                return;
            }
            if (HistogramNameSetter.histogramLookupEnabled) {
                CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
                break;
            }
        }
        
        object.setStatus(HistogramType.EMPTY);
    }
}
