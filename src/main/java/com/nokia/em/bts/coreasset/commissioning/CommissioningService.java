package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

/**
 * Service for handling commissioning scenario
 */
public interface CommissioningService {

    /**
     * Load available configuration scenarios from BTS.
     * @param listener to receive results
     */
    public void loadScenarios(CommissioningListener listener);

    /**
     * Get last commissioning result
     * @return file transfer request of the result
     */
    public FileTransferRequest getResult();

    /**
     * Start commissioning using single custom file transfer
     * @param listener for commissioning events
     * @param context to use in file transfer
     * @param request for file to load during commissioning
     * @param dataBts commissioning flag passed on to the commissioning task
     */
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, FileTransferRequest request, boolean dataBts);

    /**
     * Start commissioning using single custom file transfer,
     * with the commissioning flag set to true.
     * @param listener for commissioning events
     * @param context to use in file transfer
     * @param request for file to load during commissioning
     */
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, FileTransferRequest request);

    /**
     * Start commissioning using a local file
     * @param listener for commissioning events
     * @param context to use in file transfer
     * @param load file to use as commissioning data
     * @param dataBts commissioning flag passed on to the commissioning task
     */
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, File load, boolean dataBts);

    /**
     * Start commissioning using a local file,
     * with the commissioning flag set to true.
     * @param listener for commissioning events
     * @param context to use in file transfer
     * @param load file to use as commissioning data
     */
    public void startCommissioning(CommissioningListener listener, FileTransferContext context, File load);
}
