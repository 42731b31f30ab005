package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Opens the connection of a MasterRpcClient: takes host, port and path from
 * the master server's URL where the client has none, creates the RPC client
 * and tells the listeners whether the server answers.
 */
public class ConnectTask extends BackgroundTask
{
    private final MasterRpcClient client;

    private final Logger log = Logger.getLogger(getClass());

    public ConnectTask(MasterRpcClient client)
    {
        this.client = client;
    }

    @Override
    protected Object execute()
    {
        try {
            if (client.host.equals("")) {
                URL url = MasterRuntimeFacade.getServerUrl();
                client.updateHost(url.getHost());
                client.updatePort(Integer.toString(url.getPort()));
                client.path = url.getPath();
            }
            client.setRpcClient(new XmlRpcClient("http://" + client.getHost()
                    + ":" + client.getPort() + client.path));
            if (client.getCount() != MasterRpcClient.ERROR_INT) {
                client.running = true;
                if (client.heartbeat == null || !client.heartbeat.beating) {
                    client.heartbeat = null;
                    client.setLevel(0);
                }
                client.fireConnectionEstablished();
            } else {
                client.fireConnectionLost();
            }
        } catch (Exception e) {
            log.error(e);
            client.fireConnectionLost();
        }
        return null;
    }
}
