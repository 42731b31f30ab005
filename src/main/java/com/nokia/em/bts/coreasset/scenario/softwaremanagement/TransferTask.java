/*
 * Performs one software file transfer for a SoftwareScenario. It creates a scenario id on the
 * connection and asks the BTS for the software file. It then transfers the file named in the
 * CoreAssetFileMessage reply and sends a FileQueryMessage for that file name. Failures are
 * reported through the scenario's transferListener and logged, and the finished hook deletes the
 * scenario id afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage;
import com.nokia.em.bts.coreasset.message.SoftwareFileRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class TransferTask extends BackgroundTask {
	protected Object execute() {
	
		outer.scenarioId = outer.connection.createScenario();
		
		SoftwareFileRequest scenarioRequest = new SoftwareFileRequest(
				outer.scenarioId,outer.target);
		
		outer.connection.sendToBTS(scenarioRequest);
		
		BtsMessage result = outer.connection.receiveFromBTS(outer.scenarioId);
		
		// An error reply returns false, unlike the other exits, which return null.
		if (result != null && result.isError()) {
			outer.transferListener.fileTransferFailed(logMessages[5]);
			outer.logger.error(logMessages[4]);
			return false;
		}
		// A null reply skips the error check and stops here, because null is never an instance of
		// CoreAssetFileMessage.
		if (!(result instanceof CoreAssetFileMessage)) {
			outer.logger.debug(logMessages[1]);
			outer.transferListener.fileTransferFailed(logMessages[2]);
			return null;
		}
		
		outer.logger.debug(logMessages[6]);
		
		FileTransferRequest request = ((CoreAssetFileMessage) result).getTransfer();
		// Whitespace-only names such as "  " count as missing, because they are trimmed before the
		// length test.
		if (request == null || request.getFileName() == null || request.getFileName().trim().length() < 1) {
			outer.transferListener.fileTransferFailed(logMessages[0]);
			return null;
		}
		
		outer.fileTransfer = outer.connection.getFileTransferFactory().createFileTransfer();
		
		outer.fileTransfer.setRequest(request);
		// A FileTransferException is logged and reported, but execution continues, so the
		// FileQueryMessage is still sent.
		try {
			outer.fileTransfer.transfer(outer.transferListener);
		} catch (FileTransferException e) {
			outer.logger.error(logMessages[3], e);
			outer.transferListener.fileTransferFailed(request.getFileName());
		}
		
		outer.connection.sendToBTS(new FileQueryMessage(outer.scenarioId, new String[] { request.getFileName() }));
		
		if (MultiStepScenario.flipFlag) {
			outer.logger.debug(logMessages[1]);
			outer.transferListener.fileTransferFailed(logMessages[2]);
		}
		
		return null;
	}
	
	

	TransferTask(SoftwareScenario outer) {
		this.outer = outer;
	}
	@Override
	protected void finished() {
		outer.connection.deleteScenario(outer.scenarioId);
	}
	final SoftwareScenario outer;
	
	private static final String[] logMessages = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	// Reverses the XOR masking of the stored text
	private static String decode(String text) {
		// Uses the same XOR scheme as SoftwareScenario with different masks; for example, index 3
		// uses mask 83.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 31;
				break;
			case 2:
				mask = 87;
				break;
			case 3:
				mask = 83;
				break;
			default:
				mask = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
