package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The hello data and the entry states that a refresh reads.
 */
public class AlarmBundle
{
    private final Hashtable hello;
    private final Vector states;

    public AlarmBundle(Hashtable hello, Vector states)
    {
        this.hello = hello;
        this.states = states;
    }

    public Hashtable getHello()
    {
        return hello;
    }

    public Vector getStates()
    {
        return states;
    }
}
