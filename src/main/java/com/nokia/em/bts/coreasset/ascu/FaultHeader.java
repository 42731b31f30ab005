/*
 * Holds the header of a command: id, name, time and text are set once in the constructor and
 * returned as given. The Date is stored and returned as the same object, so a caller that changes
 * it changes the header.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;

/**
 * The header of a command sent to the master server.
 */
public class FaultHeader
{
    private final String id;
    private final String name;
    private final Date time;
    private final String text;

    public FaultHeader(String id, String name, Date time, String text)
    {
        this.id = id;
        this.name = name;
        this.time = time;
        this.text = text;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Date getTime()
    {
        return time;
    }

    public String getText()
    {
        return text;
    }
}
