/*
 * Gives typed access to one item's Hashtable: each getter looks up its key and casts, so id, name
 * and unit come back as String, and the value and both limits as Double. Nothing is copied or
 * checked, and a missing key gives null.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One item of a command: a device, its value and limits.
 */
public class AlarmItem
{
    private static final String ID = "id";
    private static final String VALUE = "value";
    private static final String NAME = "name";
    private static final String UNIT = "unit";
    private static final String HIGH = "high";
    private static final String LOW = "low";

    private final Hashtable data;

    public AlarmItem(Hashtable data)
    {
        this.data = data;
    }

    public String getId()
    {
        return (String) data.get(ID);
    }

    /**
     * A value stored under another number type, such as Integer, fails this cast with a
     * ClassCastException.
     */
    public Double getValue()
    {
        return (Double) data.get(VALUE);
    }

    public String getName()
    {
        return (String) data.get(NAME);
    }

    public String getUnit()
    {
        return (String) data.get(UNIT);
    }

    public Double getHighLimit()
    {
        return (Double) data.get(HIGH);
    }

    public Double getLowLimit()
    {
        return (Double) data.get(LOW);
    }
}
