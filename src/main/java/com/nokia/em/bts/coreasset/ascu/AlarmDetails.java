/*
 * Wraps a Hashtable of a command's details and looks up its "description", "type" and "items"
 * entries on each call; the items Vector is read anew every time and each item is wrapped in a
 * fresh AlarmItem.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The details of a command: description, type and items.
 */
public class AlarmDetails
{
    private static final String DESCRIPTION = "description";
    private static final String TYPE = "type";
    private static final String ITEMS = "items";

    private final Hashtable data;

    public AlarmDetails(Hashtable data)
    {
        this.data = data;
    }

    public String getDescription()
    {
        return (String) data.get(DESCRIPTION);
    }

    public String getAlarmType()
    {
        return (String) data.get(TYPE);
    }

    public int getItemCount()
    {
        return ((Vector) data.get(ITEMS)).size();
    }

    public AlarmItem getItem(int index)
    {
        // An index outside 0 to getItemCount() minus 1 makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        return new AlarmItem((Hashtable) ((Vector) data.get(ITEMS)).elementAt(index));
    }
}
