package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sends an antenna file to the BTS; the results go to the {@link FileTransferContext}.
 */
public class AntennaFileScenario extends FileTransferScenario {

	public AntennaFileScenario(BtsConnection connection, FileTransferContext context, File source,
			BtsMessage.Destination messageType) {
		super(connection, context, source, false, messageType);
	}
}
