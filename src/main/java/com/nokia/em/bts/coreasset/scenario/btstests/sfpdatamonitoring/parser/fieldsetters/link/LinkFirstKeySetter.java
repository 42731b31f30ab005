package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.LinkImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class for setting first key field for records extracted from links.
 */
public class LinkFirstKeySetter extends FieldSetter {

    /**
     * Setter applied only for links.
     */
    @Override
    protected void apply(LinkImpl object, String value) {
        // The key is kept as text. RecordParser then gives the link a placeholder resource of this
        // name.
        object.setFirstKey(value);
    }
}
