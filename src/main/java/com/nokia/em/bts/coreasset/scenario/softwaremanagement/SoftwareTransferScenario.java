package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.io.File;

/**
 * Uploads a software package to the BTS and follows its progress: the {@link FileTransferScenario} of the
 * software management.
 */
public class SoftwareTransferScenario extends FileTransferScenario {

	/**
	 * Without a progress listener. All arguments, including retryAllowed, are passed on unchanged.
	 */
	public SoftwareTransferScenario(BtsConnection connection, FileTransferContext transfer, File file, boolean retryAllowed,
			Destination mode) {
		super(connection, transfer, file, retryAllowed, mode);
	}

	/**
	 * Same as above, plus resultHandler, which is handed to FileTransferScenario as it is.
	 */
	public SoftwareTransferScenario(BtsConnection connection, FileTransferContext transfer, ProgressListener resultHandler,
			File file, boolean retryAllowed, Destination mode) {
		super(connection, transfer, resultHandler, file, retryAllowed, mode);
	}
}
