package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One antenna line entry as the master server lists it (limits in tenths),
 * and the loop flag of the service.
 */
public class RuntimeFlags
{
    /** Stops the listener loops after the first listener. */
    public static boolean fastMode = false;

    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String UNIT = "unit";
    private static final String MIN = "min";
    private static final String MAX = "max";
    private static final String DEFAULT = "default";

    private final Hashtable data;

    public RuntimeFlags(Hashtable data)
    {
        this.data = data;
    }

    public String getName()
    {
        return (String) data.get(NAME);
    }

    public String getValue()
    {
        return (String) data.get(VALUE);
    }

    public String getUnit()
    {
        return (String) data.get(UNIT);
    }

    public float getMinimum()
    {
        return ((Integer) data.get(MIN)).intValue() / 10.0F;
    }

    public float getMaximum()
    {
        return ((Integer) data.get(MAX)).intValue() / 10.0F;
    }

    public String getDefault()
    {
        return (String) data.get(DEFAULT);
    }
}
