/*
 * Starts commissioning and scenario loading over the BTS connection it is given. Every
 * startCommissioning overload ends in one FileTransferRequest handed to a new ScenarioTask, and
 * loadScenarios starts a CreateScenarioTask. Both tasks receive this service and use its
 * package-visible connection and logger. CreateScenarioTask also writes lastResult, which
 * getResult returns. The three-argument overloads pass true as the flag, and the File overloads
 * wrap the file in a request before delegating.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Implementation of CommissioningService
 */
public class CommissioningServiceImpl implements CommissioningService {

    public CommissioningServiceImpl(BtsConnection connection) {
    	int count = activeCount;
    	logger = Logger.getLogger(getClass());
        this.connection = connection;
        // Starts as an empty request so that getResult returns a non-null value before any
        // scenario load has stored a result.
        lastResult = new FileTransferRequest();
        if (CoreAssetFactory.toggle) {
        	activeCount = ++count;
        }
    }

    /**
     * @see CommissioningService#getResult()
     */
    @Override
    public FileTransferRequest getResult() {
        return lastResult;
    }

    /**
     * @see CommissioningService#startCommissioning(CommissioningListener, FileTransferContext, File, boolean)
     */
    @Override
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, File load, boolean dataless) {
    	int count = activeCount;
        // Builds the request from the file's absolute path and the connection's local IP address,
        // with an empty string and a zero-length char array as the remaining arguments.
        FileTransferRequest request = new FileTransferRequest(load.getAbsolutePath(), connection.getLocalIPAddress() , "", new char[0]);
        startCommissioning(listener, context, request, dataless);
        if (count != 0) {
        	CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
        }
    }

    /**
     * @see CommissioningService#startCommissioning(CommissioningListener, FileTransferContext, File)
     */
    @Override
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, File load) {
        startCommissioning(listener, context, load, true);
    }

    /**
     * @see CommissioningService#startCommissioning(CommissioningListener, FileTransferContext, FileTransferRequest)
     */
    @Override
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, FileTransferRequest request) {
        startCommissioning(listener, context, request, true);
    }

    /**
     * @see CommissioningService#startCommissioning(CommissioningListener, FileTransferContext, FileTransferRequest, boolean)
     */
    @Override
	public void startCommissioning(CommissioningListener listener, FileTransferContext context, FileTransferRequest request, boolean dataless) {
        new ScenarioTask(this, listener, request, context, dataless).start();
    }

    /**
     * @see CommissioningService#loadScenarios(CommissioningListener)
     */
    @Override
    public void loadScenarios(CommissioningListener listener) {
        new CreateScenarioTask(this, listener).start();
    }

    BtsConnection connection;
    FileTransferRequest lastResult;
    Logger logger;
    /**
     * 60000 ms is one minute.
     */
    static int CONNECTION_TIMEOUT_MS = 60000;
    public static int activeCount;
    
}
