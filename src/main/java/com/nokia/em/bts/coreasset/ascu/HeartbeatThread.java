package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Checks the master server every 'level' seconds (no checks while the level
 * is 0 or less) and tells the client's listeners when the connection is lost
 * or comes back.
 */
public class HeartbeatThread extends Thread
{
    private final MasterRpcClient client;
    private volatile int level;
    volatile boolean beating = true;
    private boolean connected;

    /**
     * @param client    the service whose listeners are told
     * @param rpcClient the RPC client of the service at creation time
     * @param level     seconds between two checks
     */
    public HeartbeatThread(MasterRpcClient client, XmlRpcClient rpcClient,
                           int level)
    {
        this.client = client;
        this.level = level;
        this.connected = client.isRunning();
        setDaemon(true);
        start();
    }

    public void setLevel(int level)
    {
        this.level = level;
        interrupt();
    }

    public void stopHeartbeat()
    {
        beating = false;
        interrupt();
    }

    @Override
    public void run()
    {
        while (beating) {
            try {
                Thread.sleep(level > 0 ? level * 1000L : 1000L);
            } catch (InterruptedException e) {
                continue;
            }
            if (!beating || level <= 0) {
                continue;
            }
            boolean answered = client.getCount() != MasterRpcClient.ERROR_INT;
            if (connected && !answered) {
                client.fireConnectionLost();
            } else if (!connected && answered) {
                client.fireConnectionEstablished();
            }
            connected = answered;
        }
    }
}
