/*
 * Daemon thread that, once its owner calls start, asks the master server's "ascu.getEntries"
 * method for the entries of its mode about once a second, wraps the result in a NotifyEvent and
 * hands it to each listener's alarmsRead; failures go to alarmsReadFailed instead. stopPolling
 * ends the loop from another thread.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Monitors the entries of the given mode (an entry name, or "" for all):
 * reads them from the master server every second and hands them to the
 * listeners until stopped.
 */
public class PollingThread extends Thread
{
    private static final String ENTRIES_METHOD = "ascu.getEntries";
    private static final long INTERVAL_MS = 1000L;

    private final String mode;
    private final Vector listeners;
    private final XmlRpcClient rpcClient;
    /**
     * Volatile so that the write in stopPolling is seen by the polling thread without locking.
     */
    private volatile boolean polling = true;

    private final Logger log = Logger.getLogger(getClass());

    public PollingThread(String mode, Vector listeners, XmlRpcClient rpcClient)
    {
        this.mode = mode;
        this.listeners = listeners;
        this.rpcClient = rpcClient;
        setDaemon(true);
    }

    public void stopPolling()
    {
        polling = false;
        // The interrupt wakes the thread from its sleep, so the while test sees the cleared flag
        // at once instead of after the interval.
        interrupt();
    }

    @Override
    public void run()
    {
        while (polling) {
            Vector params = new Vector();
            params.addElement(mode);
            try {
                NotifyEvent entries = new NotifyEvent(
                        (Vector) rpcClient.execute(ENTRIES_METHOD, params));
                // The loop also tests polling, so once stopPolling has run the remaining listeners
                // are not called for this round.
                for (int i = 0; i < listeners.size() && polling; i++) {
                    ((AntennaListener) listeners.elementAt(i)).alarmsRead(entries);
                }
            } catch (XmlRpcException e) {
                // XmlRpcException carries the server's fault code, which is passed on to the
                // listeners unchanged.
                for (int i = 0; i < listeners.size() && polling; i++) {
                    ((AntennaListener) listeners.elementAt(i)).alarmsReadFailed(
                            e.code, e.toString());
                }
            } catch (Exception e) {
                // Any other failure, such as a transport error or a result that is not a Vector,
                // is logged and reported with code -1.
                log.error(e);
                for (int i = 0; i < listeners.size() && polling; i++) {
                    ((AntennaListener) listeners.elementAt(i)).alarmsReadFailed(
                            -1, e.toString());
                }
            }
            // Sleeps after failures too, so a server that is down is retried once per second; an
            // interrupt only ends the sleep early.
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                // stopped
            }
        }
    }
}
