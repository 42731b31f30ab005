package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.LinkImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class for setting second key field for records extracted from links.
 */
public class LinkSecondKeySetter extends FieldSetter {

    public static boolean linkLookupEnabled;

    /**
     * Setter applied only for links.
     */
    @Override
    protected void apply(LinkImpl object, String value) {
        // As with the first key, this is kept as text and later turned into a placeholder resource
        // by RecordParser.
        object.setSecondKey(value);
    }

}
