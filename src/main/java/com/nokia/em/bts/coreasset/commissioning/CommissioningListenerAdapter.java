/*
 * Gives every CommissioningListener callback an empty body, so a subclass overrides only the
 * events it needs; any callback it leaves alone does nothing when it is fired.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.util.List;

/**
 * Adapter for simplifying CommissioningListener. 
 */
public abstract class CommissioningListenerAdapter implements CommissioningListener {

	@Override
	public void onStarted() {
	}

	@Override
	public void onResultsReceived(List<FileTransferRequest> results) {
	}

	@Override
	public void onStepStarted(int step) {
	}

	@Override
	public void onProgress(int percentage) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onFailed(int reason) {
	}
}
