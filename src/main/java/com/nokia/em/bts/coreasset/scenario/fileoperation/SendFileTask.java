package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;

class SendFileTask extends BackgroundTask {

	final FileTransferScenario owner;

	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode("\u001dG*de\u001eIrq&\u0007B5w"), // java.io.tmpdir
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	SendFileTask(FileTransferScenario owner) {
		this.owner = owner;
	}

	/**
	 * Reverses the XOR obfuscation of a text constant of this class.
	 */
	private static String decode(String encoded) {
		if (encoded.length() == 0) return "";
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 5;
				break;
			default:
				mask = 75;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	protected Object execute() {

		if (CoreAssetFactory.isSnapshotMode()) {
			owner.logger.debug(STRINGS[7]);
			owner.reporter.onReport(FileOperationReportListener.SNAPSHOT_MODE, -1, "");
			return true;
		}
		
		int scenarioId = -1;
		FileTransferSession fileTransferSession = null;
		try {
			String host = owner.connection.getLocalIPAddress();
			File file = new File(owner.filePath);
			String propertyValue = System.getProperty(STRINGS[3]);
			owner.savedFile = new File(propertyValue + CoreAssetFactory.FILE_SEPARATOR
					+ owner.fileName);
			FileUtil.copyFile(owner.savedFile, file);
			owner.savedFile.deleteOnExit();

			scenarioId = owner.connection.createScenario();

			fileTransferSession = owner.connection
					.getFileTransferFactory().createSession();
			fileTransferSession.configure(new FileTransferListener(),
					file.getParent());

			FileTransferRequest ftRequest = new FileTransferRequest(file
					.getName(), host, fileTransferSession.getUserName(),
					fileTransferSession.getPassword().toCharArray());
			int port;
			try {
				port = fileTransferSession.start();
				if (port != 21)
					ftRequest.setAddress(ftRequest.getAddress() + ":"
							+ port);

			} catch (Exception e) {
				owner.logger.error(STRINGS[8], e);
				fileTransferSession.stop();
				owner.connection.deleteScenario(scenarioId);
				owner.reporter.onReport(30, -1, "");
				return false;
			}

			FileTransferMessage message;

			if (owner.withChecksum)
				message = new FileTransferMessage(scenarioId, ftRequest, owner.priority,
						owner.computeChecksum(file), owner.nodeType);
			else
				message = new FileTransferMessage(scenarioId, ftRequest, owner.priority,
						owner.nodeType);

			owner.connection.sendToBTS(message);

			BtsMessage reply = owner.connection.receiveFromBTS(scenarioId, owner.timeout);
			owner.connection.deleteScenario(scenarioId);
			if (reply != null && reply.isError()) {
				owner.reporter.onReport(117, 94,
						STRINGS[2]);
				fileTransferSession.stop();
				owner.logger.error(STRINGS[0]);
				return false;
			}
			if (reply instanceof FileQueryMessage) {
				FileQueryMessage fqm = (FileQueryMessage) reply;
				int code = fqm.getStatus();
				if (code == FileOperationReportListener.FILE_OPERATION_OK) {
					owner.reporter.onNamedReport(owner.filePath,
							fqm.getReason(), fqm.getDescription());
					fileTransferSession.stop();
					owner.logger
							.debug(STRINGS[6]
									+ owner.filePath);
					return true;
				}
				owner.logger.debug(STRINGS[1]
						+ code);
				owner.reporter.onReport(code, fqm.getReason(), fqm.getDescription());
				fileTransferSession.stop();
			} else if (reply instanceof RejectMessage) {
				owner.logger.warn(STRINGS[9]);
				owner.reporter.onReport(68, -1, "");
				fileTransferSession.stop();
				return false;
			} else {
				owner.logger.error(STRINGS[4]);
				owner.reporter.onReport(FileOperationReportListener.UNEXPECTED_MESSAGE, -1, "");
				fileTransferSession.stop();
				return false;
			}
		} catch (Exception e) {
			if (fileTransferSession != null) {
				fileTransferSession.stop();
			}
			owner.connection.deleteScenario(scenarioId);
			owner.logger.error(STRINGS[5] + e.getMessage());
			owner.reporter.onReport(30, -1, "");
			return false;
		}
		return false;
	}	
}
