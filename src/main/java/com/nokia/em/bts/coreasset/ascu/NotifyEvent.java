package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The antenna line entries read from (or sent to) the master server.
 */
public class NotifyEvent
{
    private final Vector entries;

    public NotifyEvent(Vector entries)
    {
        this.entries = entries;
    }

    public int getEntryCount()
    {
        return entries.size();
    }

    public RuntimeFlags getEntry(int index)
    {
        return new RuntimeFlags((Hashtable) entries.elementAt(index));
    }
}
