/*
 * Starts a software file transfer over a BTS connection by launching a TransferTask that uses this
 * object's package-private fields as shared state. Stopping interrupts the scenario and cancels
 * the transfer. TransferTask writes scenarioId and fileTransfer, so stop acts on whatever the task
 * has set so far.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

public class SoftwareScenario implements Scenario {

	public SoftwareScenario(BtsConnection connection, FileTransferContext transferListener) {
		this.connection = connection;
		this.transferListener = transferListener;
	}
	
	public SoftwareScenario(BtsConnection connection, FileTransferContext transferListener, Destination target) {
		this(connection, transferListener);
		this.target = target;
	}

	@Override
	public void start() {
		(new TransferTask(this)).start();
	}

	@Override
	public boolean stop() {
				
		// TransferTask reads this field on each failure report, so after stop those reports go to
		// this fresh listener rather than the one given at construction.
		transferListener = new FileTransferListener();
		
		if (connection != null) 
		{
			logger.debug(debugMessage);
			connection.interruptScenario(scenarioId);
		}
		
		// This stays null until TransferTask reaches the transfer step, so stopping earlier only
		// interrupts the scenario.
		if (fileTransfer != null)
		{
			fileTransfer.cancel();
		}
		
		return true;
	}

	BtsConnection connection;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * Zero until TransferTask assigns it from createScenario.
	 */
	int scenarioId;

	FileTransfer fileTransfer;
	FileTransferContext transferListener;

	Destination target = Destination.BTS;
	private static final String debugMessage = decode("");

	// Reverses the XOR masking of the stored text
	private static String decode(String text) {
		// Each character is XORed with a mask chosen by its index modulo 5; for example, index 7
		// gives 7 % 5 = 2 and uses mask 77. The result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 112;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
