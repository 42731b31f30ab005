package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.StatusRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class for setting comment field for records extracted from histogram.
 */
public class HistogramCommentSetter extends FieldSetter {

    /**
     * Setter applied only for StatusRecords.
     */
    @Override
    protected void apply(StatusRecord object, String value) {
        // Gets the text after the first equals sign, so it may be empty or contain further equals
        // signs.
        object.setComment(value);
    }
}
