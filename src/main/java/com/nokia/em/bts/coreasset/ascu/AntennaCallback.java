package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Follows an entry request on the given device until the device is ready.
 */
public class AntennaCallback extends TiltPollCallback
{
    public AntennaCallback(String deviceId, Vector listeners, XmlRpcClient client)
    {
        super(deviceId, listeners, client);
    }
}
