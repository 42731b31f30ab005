package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Fetches the software file that the BTS names: the {@link SoftwareScenario} under the name of the status job.
 */
public class SoftwareStatusScenario extends SoftwareScenario {

	/**
	 * Adds no behaviour. Only the type tells it apart from SoftwareScenario, and the arguments go
	 * through unchanged.
	 */
	public SoftwareStatusScenario(BtsConnection connection, FileTransferContext transferListener, Destination target) {
		super(connection, transferListener, target);
	}
}
