/*
 * Wraps another FileTransferContext and relays transfer callbacks to it with the same arguments,
 * so the wrapper can be passed to a transfer in place of the wrapped context. It relays set-level
 * events (start, file count, index change, total progress, success, failure) and per-file events
 * (start, progress, success, conflict, source found, transfer error).
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

public class ForwardingListener implements FileTransferContext {

	public ForwardingListener(FileTransferContext fileTransferListener) {
		super();
		this.delegate = fileTransferListener;
	}

	/**
	 * Receives the relayed calls. It is set once by the constructor, which does not check it for
	 * null, so a null delegate throws NullPointerException on the first relayed callback.
	 */
	private FileTransferContext delegate;

	@Override
	public void fileSetTransferStarted() {
		delegate.fileSetTransferStarted();
		
	}

	@Override
	public void totalProgress(float progress) {
		delegate.totalProgress(progress);

	}
	
	@Override
	public void fileTransferStarted(String file, long size) {
				delegate.fileTransferStarted(file, size);
	}

	@Override
	public void fileTransferProgress(String file, float progress) {
				delegate.fileTransferProgress(file, progress);

	}

	@Override
	public void fileCountKnown(int count) {
		delegate.fileCountKnown(count);

	}

	@Override
	public void fileSetTransferSucceeded() {
		delegate.fileSetTransferSucceeded();

	}

	@Override
	public void fileIndexChanged(int index) {
		delegate.fileIndexChanged(index);

	}

	@Override
	public void fileSetTransferFailed(int errorCode) {
		delegate.fileSetTransferFailed(errorCode);

	}

	@Override
	public void fileTransferFailed(String file) {

	}

	@Override
	public void fileTransferSucceeded(String file) {
		delegate.fileTransferSucceeded(file);

	}

	@Override
	public void fileConflict(String file, int errorCode, int conflictId) {
		delegate.fileConflict(file, errorCode, conflictId);		
	}

	@Override
	public void sourceFileFound(String sourceFileOnBts) {
		delegate.sourceFileFound(sourceFileOnBts);		
	}

	@Override
	public void transferError(int errorCode, String message) {
		delegate.transferError(errorCode, message);		
	}

}
