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

	public SoftwareTransferScenario(BtsConnection c, FileTransferContext t, File f, boolean r, Destination m) {
		super(c, t, f, r, m);
	}

	public SoftwareTransferScenario(BtsConnection c, FileTransferContext t, ProgressListener rh, File f,
			boolean r, Destination m) {
		super(c, t, rh, f, r, m);
	}
}
