package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Follows a tilt write on the given device until the device is ready.
 */
public class AntennaListenerCallback extends TiltPollCallback
{
    public AntennaListenerCallback(String deviceId, Vector listeners,
                                   XmlRpcClient client)
    {
        super(deviceId, listeners, client);
    }
}
