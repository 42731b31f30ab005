package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's file transfer context (host interface): the callbacks of a file transfer,
 * under the names of three runtime versions, each a no-op by default.
 */
public interface FileTransferContext {

	// File set and single file callbacks.

	default void fileSetTransferStarted() {
	}

	default void fileSetTransferSucceeded() {
	}

	default void fileSetTransferFailed(int errorCode) {
	}

	default void totalProgress(float progress) {
	}

	default void fileCountKnown(int count) {
	}

	default void fileIndexChanged(int index) {
	}

	default void fileTransferStarted(String file, long size) {
	}

	default void fileTransferProgress(String file, float progress) {
	}

	default void fileTransferSucceeded(String file) {
	}

	default void fileTransferFailed(String file) {
	}

	default void fileTransferAborted(String file, long bytesTransferred) {
	}

	default void fileConflict(String file, int errorCode, int conflictId) {
	}

	default void sourceFileFound(String sourceFileOnBts) {
	}

	default void transferError(int errorCode, String message) {
	}

	// Whole transfer callbacks.

	default void transferStarted() {
	}

	default void transferSucceeded(String file) {
	}

	default void transferFailed(int errorCode, String description) {
	}

	default void transferCancelled() {
	}

	default void cancelFailed(int errorCode) {
	}

	default void updateProgress(float progress) {
	}

	default void updateLabel(String label, int current, int total) {
	}

	default void requestRejected(int errorCode) {
	}

	default void reset() {
	}

	// Collected file callbacks.

	default void callReferenceReceived(int callReferenceNumber, String fileType) {
	}

	default void callReferenceCompleted(int callReferenceNumber) {
	}

	default void fileListed(String file) {
	}

	default void fileIndexUpdated(String file, int index, int totalSize) {
	}

	default void fileStarted(String file, long totalSize) {
	}

	default void progressUpdated(int percentageCompleted) {
	}

	default void rateUpdated(float rate) {
	}

	default void timeUpdated(String file, float time) {
	}

	default void transferFinished() {
	}
}
