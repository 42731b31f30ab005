package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.util.List;

/**
 * Listener for commissioning events.
 */
public interface CommissioningListener {

	public int VALUE_27 = 27;
	public int VALUE_28 = 28;
	public int VALUE_30 = 30;
	public int VALUE_31 = 31;
	public int VALUE_29 = 29;
	public int VALUE_68 = 68;
	public int VALUE_85 = 85;
	public int VALUE_303 = 303;
	public int VALUE_300 = 300;
	public int VALUE_302 = 302;
	public int VALUE_301 = 301;

    /**
     * Callback method to signal commissioning started
     */
    public abstract void onStarted();

    /**
     * Callback method to pass commissioning results
     */
    public abstract void onResultsReceived(List<FileTransferRequest> results);

    /**
     * Callback method to signal step in commissioning started
     * @param stepId step identity code
     */
    public abstract void onStepStarted(int stepId);

    /**
     * Callback method to pass current progress of commissioning
     * @param percentage current progress in percentage
     */
    public abstract void onProgress(int percentage);

    /**
     * Callback to signal that commissioning was completed
     */
    public abstract void onFinished();

    /**
     * Callback to signal that commissioning failed
     * @param errorCode identifying reason for failure
     */
    public abstract void onFailed(int errorCode);
}
