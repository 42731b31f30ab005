/*
 * Runs a tech log collection scenario on the BTS. It asks the BTS to start the named scenario, and
 * for each file the BTS then names, it downloads the file, queues it on a TransferThread and
 * answers with a file query, until a final response arrives. start runs runScenario on a
 * background task, and stop, which the timeout timer also calls, hands over to it through the
 * stopping and waiting flags and a notify on lock. A timer fails the set with code 68 when a
 * receive outlasts TIMEOUT_MS. Results go to the FileTransferContext, and the Boolean return
 * values tell success.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceErrors;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RuntimeFlags implements Scenario {
	/**
	 * Static, so every instance shares it; each branch that tests it takes another path when it is
	 * non-zero, and the constructor then flips CoreAssetFactory.stateFlag.
	 */
	public static int flags = 0;
	BtsConnection connection;

	private FileTransferContext fileTransfer;
	private ScenarioCallback callback;

	private String scenarioName;

	private String path;

	boolean started;
	private boolean active;
	private boolean reportSent;// while loop control flag to allow more than
								// one responses sent by BTS
	private boolean ready = true;
	/**
	 * Armed around each blocking receive; if it fires first, timeoutListener reports code 68 and
	 * stops the scenario.
	 */
	private static final int TIMEOUT_MS = 650000;
	/**
	 * Bounds the poll loop through timeoutCount, which the loop resets to zero after each receive.
	 */
	private static final int RETRY_COUNT = 1;

	private static final String DEFAULT_NAME = "";
	private static final String DEFAULT_PATH = "";

	private int timeoutCount = 0;
	int scenarioId;

	private FileTransfer fileSender;
	/**
	 * Maps a scenario id to a WeakReference of its TransferThread so stop can find and end the
	 * thread; stopThread removes the entry.
	 */
	private Map threads = Collections.synchronizedMap(new HashMap());

	private ActionListener timeoutListener = null;
	private ActionListener keepAlive = null;
	private boolean stopping;
	Logger log;
	private List<String> files;
	private String fileName = DEFAULT_NAME;
	Object lock = new Object();
	/**
	 * True while some thread blocks in receiveFromBTS for this scenario; stop uses it to choose
	 * between reading the BTS reply itself and waiting on lock for the scenario thread's notify.
	 */
	boolean waiting;
	private static final int RESPONSE_TIMEOUT_MS = 30000;

	private static final int MAX_ATTEMPTS = 3;

	private static final int NO_CODE = -1;

	/**
	 * Pause between two download attempts in transferFile; setRetryDelay changes it.
	 */
	private int retryDelayMs = 10000;
	private static final int KEEP_ALIVE_MS = 120000;
	private BtsMessage.Destination destination = BtsMessage.Destination.BTS;
	/**
	 * Filled once by the static block; the entries serve only as log and exception messages.
	 */
	private static final String[] STRINGS;

	// The strings are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				// Each character is XORed with one of five keys picked by its position modulo 5,
				// so positions 2 and 7 share a key.
				switch (position % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 37;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	public RuntimeFlags(BtsConnection connection, ScenarioCallback callback,
			FileTransferContext fileTransfer, String scenarioName, String path, List<String> files,
			boolean active) {
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.fileTransfer = fileTransfer;
		this.callback = callback;

		this.scenarioName = scenarioName;
		this.path = path;
		this.files = files;
		this.active = active;

		timeoutListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A negative timeoutCount only defers the failure: it counts up and returns while
				// flags is 0.
				if (timeoutCount < 0) {
					timeoutCount++;
					if (flags == 0) {
						return;
					}
				}

				timeoutCount = 0;

				// Reports 68 to the caller's context, then stop cancels the download and sends the
				// cancel query.
				fileTransfer.fileSetTransferFailed(68);
				stop();
			}
		};

		keepAlive = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads scenarioId when it fires, so it targets the scenario current at that time.
				RuntimeFlags.this.connection.sendToBTS(new KeepAliveMessage(scenarioId));
			}
		};

		if (flags != 0) {
			CoreAssetFactory.stateFlag = !CoreAssetFactory.stateFlag;
		}
	}

	public RuntimeFlags(BtsConnection connection, ScenarioCallback callback,
			FileTransferContext fileTransfer, String scenarioName, String path, List<String> files,
			boolean active, BtsMessage.Destination destination) {
		this(connection, callback, fileTransfer, scenarioName, path, files, active);

		// Set after the chained constructor, so it replaces the default BTS destination used in
		// the StartScenarioMessage.
		this.destination = destination;
	}

	protected Object runScenario() {
		// Snapshot mode ends at once with code 85 and returns TRUE without contacting the BTS.
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(STRINGS[16]);
			fileTransfer.fileSetTransferFailed(85);
			return Boolean.TRUE;
		}

		// Per-run state is reset so the same object can run again.
		started = true;
		ready = true;
		reportSent = false;
		stopping = false;

		// Passes download progress on to fileTransfer but drops per-file failures, so transferFile
		// decides after its retries.
		FileTransferContext forwardingContext = new ForwardingContext();
		scenarioId = connection.createScenario();
		TransferThread thread = null;
		connection.sendToBTS(new StartScenarioMessage(scenarioId, scenarioName, files, destination));
		TimerService.getInstance().schedule(timeoutListener, TIMEOUT_MS);
		// waiting brackets the receive so that stop knows this thread will take the BTS reply.
		waiting = true;
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		waiting = false;
		TimerService.getInstance().cancel(timeoutListener);

		if ((response != null) && (response.isFailure())) {
			fileTransfer.fileSetTransferFailed(117);
			log.error(STRINGS[8]);
			return Boolean.FALSE;
		} else if ((response instanceof ErrorResponse)) {
			ErrorResponse errorResponse = (ErrorResponse) response;
			if (stopping) {
				synchronized (lock) {
					lock.notify();
				}
				return Boolean.TRUE;
			} else if (errorResponse.isRetryAllowed()) {
				connection.sendToBTS(new StatusMessage(scenarioId, 119));
				// Each pass takes one response for the scenario; the loop ends on a final
				// response, a failure or stopping.
				while ((!reportSent) && (this.timeoutCount < RETRY_COUNT) && (!stopping)) {
					TimerService.getInstance().schedule(timeoutListener, TIMEOUT_MS);
					waiting = true;
					response = connection.receiveFromBTS(scenarioId);
					waiting = false;
					TimerService.getInstance().cancel(timeoutListener);
					this.timeoutCount = 0;

					if ((response instanceof ScenarioResponse)) {
						ScenarioResponse scenarioResponse = (ScenarioResponse) response;

						// Codes 36 and -1 count as progress; any other code fails the set with
						// that code and stops the thread as incomplete.
						if ((scenarioResponse.getErrorCode() == 36)
								|| (scenarioResponse.getErrorCode() == -1)) {
							// ready makes transferStarted fire only once per run.
							if (ready) {
								fileTransfer.transferStarted();
								ready = false;
							}
							if (thread == null) {
								thread = new TransferThread(fileTransfer, this.callback, this.path, this.connection.getBTSId(),
										this.active);
								// The thread is created on the first good response and reused for
								// later files; its priority drops by one but stays at least 1, so
								// 5 becomes 4 and 1 stays 1.
								int threadPriority = thread.getPriority() - 1;
								if (threadPriority >= 1) {
									thread.setPriority(threadPriority);
								}
								threads.put(Integer.valueOf(scenarioId), new WeakReference(thread));
								thread.start();
							}
							
							FileTransferRequest request;
							// Only the first request of each response is served; a blank file name
							// is logged and no query is sent for it.
							if (scenarioResponse.getRequests().size() > 0) {
								request = (FileTransferRequest) scenarioResponse.getRequests().get(0);
								String file = request.getFileName();
								if ((file == null) || (file.trim().length() == 0)) {
									log.debug(STRINGS[13]);
								} else {
									try {
										transferFile(forwardingContext, thread, request, file);
									} catch (DiskSpaceException ex) {
										// A disk space failure ends the run: NO_CODE is reported
										// and the thread stops as incomplete.
										fileTransfer.fileSetTransferFailed(NO_CODE);
										log.debug(STRINGS[14]);
										stopThread(thread, false, scenarioId);
										return Boolean.FALSE;
									}
								}
							}
							// A final response stops the thread as complete and ends the run with
							// TRUE.
							if (scenarioResponse.isFinal()) {
								this.reportSent = true;
								stopThread(thread, true, scenarioId);
								return Boolean.TRUE;
							}
							if (flags != 0) {
								fileTransfer.fileSetTransferFailed(28);
								log.debug(STRINGS[9] + response.getClass() + STRINGS[5]);
								return Boolean.FALSE;
							}
						} else {
							fileTransfer.fileSetTransferFailed(scenarioResponse.getErrorCode());
							log.debug(STRINGS[7]);
							stopThread(thread, false, scenarioId);
							return Boolean.FALSE;
						}
					} else if (response == null) {
						log.debug(STRINGS[10]);
						return Boolean.FALSE;
					} else if ((response instanceof ErrorResponse)) {
						// An ErrorResponse here answers stop's cancel, so lock is notified;
						// outside stopping it fails the set with 28.
						synchronized (lock) {
							lock.notify();
						}
						if (!stopping) {
							fileTransfer.fileSetTransferFailed(28);
							return Boolean.FALSE;
						}

						return Boolean.TRUE;
					} else {
						fileTransfer.fileSetTransferFailed(28);
						log.debug(STRINGS[9] + response.getClass()
								+ STRINGS[5]);

						return Boolean.FALSE;
					}
				}

				// The loop left because of stopping: if no thread is blocked in a receive, this
				// one reads the pending reply and wakes stop.
				if ((stopping) && (!waiting)) {
					waiting = true;
					connection.receiveFromBTS(scenarioId);
					waiting = false;
					synchronized (lock) {
						lock.notify();
					}

					return Boolean.TRUE;
				}

				stopThread(thread, true, scenarioId);
				return Boolean.TRUE;
			} else {
				// Retry not allowed: the BTS error code is passed to the context.
				fileTransfer.fileSetTransferFailed(errorResponse.getErrorCode());
				log.debug(STRINGS[15]);
				return Boolean.FALSE;
			}
		} else if (response == null) {
			log.debug(STRINGS[12]);
			return Boolean.FALSE;
		} else {
			fileTransfer.fileSetTransferFailed(28);
			log.debug(STRINGS[11] + response.getClass() + STRINGS[6]);

			return Boolean.FALSE;
		}
	}

	private void transferFile(FileTransferContext forwardingContext, TransferThread thread,
			FileTransferRequest request, String file) throws DiskSpaceException {
		fileName = file.trim();
		String name = baseName(file);
		FileQueryMessage fileQuery = new FileQueryMessage(scenarioId, new String[] { request.getFileName() },
				119);
		File techLogFile = null;
		int iteration = 0;
		// Example: three empty downloads with the 10000 ms delay raise iteration to 3, so the file
		// is reported failed and the query goes out with code 37; a non-empty file breaks before
		// the increment while flags is 0.
		while ((iteration < MAX_ATTEMPTS) && (!stopping)) {
			try {
				techLogFile = downloadFile(forwardingContext, request);
				if ((techLogFile != null) && (techLogFile.length() > 0L)) {
					TimerService.getInstance().cancel(keepAlive);
					if (flags == 0) {
						break;
					}
				}

			} catch (Exception e) {
				log.error(STRINGS[21], e);
				DiskSpaceErrors errors = new DiskSpaceErrors.Builder(e).build();
				// Only a DiskSpaceException found by DiskSpaceErrors escapes; other exceptions
				// count as a failed attempt.
				if (errors.getException() instanceof DiskSpaceException) {
					TimerService.getInstance().cancel(keepAlive);
					throw ((DiskSpaceException) errors.getException());
				}
			}
			TimerService.getInstance().cancel(keepAlive);
			waitRetry();
			iteration++;
			if (flags != 0) {
				break;
			}
		}

		// When stopping, nothing is sent here; stop sends its own cancel query.
		if (stopping) {
			return;
		}

		if (iteration == MAX_ATTEMPTS) {
			log.debug(STRINGS[18] + name);
			try {
				fileTransfer.fileTransferFailed(request.getFileName());
			} catch (Exception ex) {
				log.error(STRINGS[19] + ex);
				if (flags != 0) {
					log.debug(STRINGS[20] + name);
				}
			}
			fileQuery.setCode(37);
			if (flags == 0) {
				this.connection.sendToBTS(fileQuery);
				return;
			}
		}

		// The file is queued on the thread under its base name, then acknowledged with the query
		// built with 119.
		thread.addEntry(new TechLogEntry(name, techLogFile));
		this.connection.sendToBTS(fileQuery);
	}

	private String baseName(String file) {
		String name = file;
		// A separator must sit past index 0, so "logs/a.txt" gives "a.txt" while "/a.txt" stays
		// whole; with flags 0 the backslash check runs only when no slash matched.
		if (file.lastIndexOf("/") > 0) {
			name = file.substring(file.lastIndexOf("/") + 1);
			if (flags == 0) {
				return name;
			}
		}
		if (file.lastIndexOf("\\") > 0) {
			name = file.substring(file.lastIndexOf("\\") + 1);
		}

		return name;
	}

	private File downloadFile(FileTransferContext context, FileTransferRequest request)
			throws FileTransferException {
		// A new FileTransfer per attempt is kept in fileSender so stop can cancel the one in
		// progress.
		fileSender = this.connection.getFileTransferFactory().createFileTransfer();
		fileSender.setRequest(request);

		return fileSender.transfer(context);
	}

	private void waitRetry() {
		try {
			Thread.sleep(this.retryDelayMs);
		} catch (InterruptedException e) {
			// The interruption is logged and dropped; the retry loop goes on.
			log.error(STRINGS[23], e);
		}
	}

	protected void setRetryDelay(int retryDelayMs) {
		this.retryDelayMs = retryDelayMs;
	}

	@Override
	public void start() {
		// started is set by runScenario when it begins on the task.
		if (started) {
			throw new IllegalStateException(STRINGS[17]);
		}
		new BackgroundTask() {
			protected void finished() {
				runScenario();
			}
		}.start();
	}

	@Override
	public boolean stop() {
		if (!started) {
			return true;
		}
		// A second stop while one is in progress returns at once.
		if (!stopping) {
			log.debug(STRINGS[4]);
			stopping = true;
		} else {
			log.debug(STRINGS[2]);
			return true;
		}
		if ((this.connection == null) || (this.fileTransfer == null)) {
			log.debug(STRINGS[1]);
			return true;
		}
		try {
			// Cancels the latest transfer; an exception from it is only logged.
			fileSender.cancel();
		} catch (Exception e) {
			log.debug(STRINGS[3], e);
		}
		if (this.keepAlive != null) {
			TimerService.getInstance().cancel(this.keepAlive);
		}
		// The cancel query names the last file taken by transferFile, with code 120.
		FileQueryMessage cancelFileQuery = new FileQueryMessage(scenarioId, new String[] { fileName }, 119);
		cancelFileQuery.setCode(120);
		connection.sendToBTS(cancelFileQuery);
		// If the scenario thread is not in a receive, stop reads the reply itself for up to 30000
		// ms; otherwise it waits up to as long on lock for that thread's notify.
		boolean alreadyWaiting = waiting;
		if (!alreadyWaiting) {
			waiting = true;
			connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
			synchronized (lock) {
				lock.notify();
			}
			waiting = false;
		}
		if (alreadyWaiting || (flags != 0)) {
			synchronized (lock) {
				try {
					lock.wait(RESPONSE_TIMEOUT_MS);
				} catch (Exception e) {
					log.debug(STRINGS[0], e);
				}
			}
		}

		// Only after the reply is the scenario interrupted and deleted, transferFinished reported
		// and this scenario's thread stopped as incomplete.
		this.connection.interruptScenario(scenarioId);
		this.connection.deleteScenario(scenarioId);
		this.fileTransfer.transferFinished();

		WeakReference reference = (WeakReference) this.threads.get(scenarioId);
		if (reference != null) {
			TransferThread thread = (TransferThread) reference.get();
			if (thread != null) {
				stopThread(thread, false, scenarioId);
			}
		}
		if (this.timeoutListener != null) {
			TimerService.getInstance().cancel(this.timeoutListener);
		}
		if (flags != 0) {
			log.debug(STRINGS[2]);
		}
		return true;
	}

	/**
	 * Ends the thread if it is still running, records whether it completed and joins it; the map
	 * entry is removed even with a null thread.
	 */
	private void stopThread(TransferThread thread, boolean complete, int scenarioId) {
		try {
			if (thread != null) {
				if (!thread.isFinished()) {
					thread.finish();
				}
				thread.setComplete(complete);
				thread.join();
			}
		} catch (InterruptedException e) {
			log.debug(STRINGS[22], e);
		}
		this.threads.remove(Integer.valueOf(scenarioId));
	}

	private class ForwardingContext implements FileTransferContext {
		private ForwardingContext() {
		}

		@Override
		public void fileTransferSucceeded(String file) {
			fileTransfer.fileTransferSucceeded(file);
		}

		@Override
		public void fileTransferFailed(String file) {
		}

		@Override
		public void fileStarted(String file, long totalSize) {
			// Each file start sends a keep-alive and schedules keepAlive with KEEP_ALIVE_MS;
			// transferFile cancels it when the download ends.
			connection.sendToBTS(new KeepAliveMessage(scenarioId));
			TimerService.getInstance().schedule(keepAlive, KEEP_ALIVE_MS);
			fileTransfer.fileStarted(file, totalSize);
		}

		@Override
		public void timeUpdated(String file, float time) {
			fileTransfer.timeUpdated(file, time);
		}

		@Override
		public void rateUpdated(float rate) {
			fileTransfer.rateUpdated(rate);
		}

		@Override
		public void transferStarted() {
			fileTransfer.transferStarted();
		}

		@Override
		public void transferFinished() {
			fileTransfer.transferFinished();
		}

		@Override
		public void progressUpdated(int percentageCompleted) {
			fileTransfer.progressUpdated(percentageCompleted);
		}

		@Override
		public void fileSetTransferFailed(int error) {
			fileTransfer.fileSetTransferFailed(error);
		}

		@Override
		public void callReferenceReceived(int callReferenceNumber, String fileType) {
			fileTransfer.callReferenceReceived(callReferenceNumber, fileType);
		}

		@Override
		public void fileListed(String file) {
			fileTransfer.fileListed(file);
		}

		@Override
		public void fileIndexUpdated(String file, int index, int totalSize) {
			fileTransfer.fileIndexUpdated(file, index, totalSize);
		}

		@Override
		public void callReferenceCompleted(int callReferenceNumber) {
		}
	}
}
