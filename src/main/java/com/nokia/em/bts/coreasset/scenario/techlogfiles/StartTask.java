/*
 * Runs one tech log file scenario on the BTS as a background task. execute sends the start message
 * and checks the single answer, then starts a collector thread and loops over the BTS reports
 * until a final one arrives, the scenario is stopped or a receive returns null. Each report lists
 * file transfer requests; download fetches each file, hands it to the thread and acknowledges it
 * to the BTS. The outcome goes to scenario.fileTransfer, and the task result is TRUE only in
 * snapshot mode or after a final report. finished deletes the scenario whose id execute stored.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Runs a tech log file scenario: the BTS names the files of the tech log, each is downloaded, acknowledged and
 * handed to the collecting thread, until the BTS sends its final report
 */
class StartTask extends BackgroundTask {
	/**
	 * 650000 ms is 650 s, about 10 min 50 s, allowed for each single answer from the BTS.
	 */
	private static final int TIMEOUT_MS = 650000;

	final TechLogFileScenario scenario;

	StartTask(TechLogFileScenario scenario, LinkedList entries) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		// In snapshot mode nothing is sent to the BTS: the transfer gets 85 and the task still
		// counts as successful.
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.fileTransfer.fileSetTransferFailed(85);
			return Boolean.TRUE;
		}
		// The static helper stores the new id on the scenario, and the next line reads it back
		// from there.
		TechLogFileScenario.assignScenarioId(scenario, scenario.connection.createScenario());
		int id = scenario.scenarioId;
		// A null file list is sent as an empty list.
		List<String> files = scenario.files != null ? scenario.files : new LinkedList<String>();
		scenario.connection.sendToBTS(new StartScenarioMessage(id, scenario.scenarioName, files, scenario.getMode()));
		BtsMessage response = receive(id);
		if (response == null) {
			return Boolean.FALSE;
		}
		// The first answer is checked in this order, and each failing case reports its own code
		// and returns FALSE before any collector thread exists, so nothing has to be stopped
		// there.
		if (response.isFailure()) {
			scenario.fileTransfer.fileSetTransferFailed(117);
			return Boolean.FALSE;
		}
		if (response instanceof RejectMessage) {
			scenario.fileTransfer.fileSetTransferFailed(68);
			return Boolean.FALSE;
		}
		if (!(response instanceof ErrorResponse)) {
			scenario.fileTransfer.fileSetTransferFailed(28);
			return Boolean.FALSE;
		}
		if (!((ErrorResponse) response).isRetryAllowed()) {
			scenario.fileTransfer.fileSetTransferFailed(((ErrorResponse) response).getErrorCode());
			return Boolean.FALSE;
		}
		// The status message goes out before the collector thread starts.
		scenario.connection.sendToBTS(new StatusMessage(id, 119));
		CollectorThread thread = new CollectorThread(scenario.fileTransfer, scenario.callback, scenario.path,
				scenario.connection.getBTSId(), scenario.active);
		scenario.pendingThreads.put(Integer.valueOf(id), new WeakReference(thread));
		thread.start();
		// Cleared before the loop and set only when a final report arrives, so it tells whether
		// the BTS ended the collection itself.
		scenario.reportSent = false;
		// The loop also ends when scenario.stopping is set elsewhere; it is checked only between
		// reports, after the pending receive returns.
		while (!scenario.stopping) {
			response = receive(id);
			if (response == null) {
				return Boolean.FALSE;
			}
			if (!(response instanceof ScenarioResponse)) {
				scenario.fileTransfer.fileSetTransferFailed(28);
				scenario.stopThread(thread, true, id);
				return Boolean.FALSE;
			}
			ScenarioResponse report = (ScenarioResponse) response;
			// Reports with error code 36 or -1 go on; any other code goes to the transfer and
			// stops the thread with true.
			if (report.getErrorCode() != 36 && report.getErrorCode() != -1) {
				scenario.fileTransfer.fileSetTransferFailed(report.getErrorCode());
				scenario.stopThread(thread, true, id);
				return Boolean.FALSE;
			}
			// The ready flag makes transferStarted fire once, on the first accepted report, and
			// not again for later reports.
			if (scenario.ready) {
				scenario.fileTransfer.transferStarted();
				scenario.ready = false;
			}
			for (Object each : report.getRequests()) {
				download(id, thread, (FileTransferRequest) each);
			}
			// On the final report the thread is stopped with false before transferFinished is
			// reported.
			if (report.isFinal()) {
				scenario.reportSent = true;
				scenario.stopThread(thread, false, id);
				scenario.fileTransfer.transferFinished();
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	protected void finished() {
		scenario.connection.deleteScenario(scenario.scenarioId);
	}

	/**
	 * The timeout listener is scheduled only around the blocking receive and removed after it
	 * returns, whatever came back.
	 */
	private BtsMessage receive(int id) {
		TimerService.getInstance().schedule(scenario.timeoutListener, TIMEOUT_MS);
		BtsMessage response = scenario.connection.receiveFromBTS(id);
		TimerService.getInstance().removeListener(scenario.timeoutListener);
		return response;
	}

	/**
	 * Downloads one requested file and always answers the BTS with a file query for it: code 119
	 * when the file was passed to the thread, 37 when the transfer threw. Only the base name is
	 * kept, so "/a/b/log.zip" becomes "log.zip". A new FileTransfer is made per request and kept
	 * in scenario.fileSender.
	 */
	private void download(int id, CollectorThread thread, FileTransferRequest request) {
		String name = new File(request.getFileName()).getName();
		FileTransfer transfer = scenario.connection.getFileTransferFactory().createFileTransfer();
		scenario.fileSender = transfer;
		transfer.setRequest(request);
		if (scenario.keepAlive) {
			scenario.connection.sendToBTS(new KeepAliveMessage(id));
		}
		// The query is built before the transfer so that the catch block only has to change its
		// code.
		FileQueryMessage query = new FileQueryMessage(id, new String[] { request.getFileName() }, 119);
		try {
			TechLogEntry entry = new TechLogEntry(name, transfer.transfer(scenario.fileTransfer));
			thread.addEntry(entry);
		} catch (FileTransferException e) {
			scenario.log.error("cannot download " + request.getFileName(), e);
			scenario.fileTransfer.fileTransferFailed(request.getFileName());
			query.setCode(37);
		}
		scenario.connection.sendToBTS(query);
	}
}
