/*
 * Runs one test scenario over a BTS connection and reports its progress to a ScenarioListener.
 * run() polls the connection for messages addressed to scenarioId and dispatches each one by type
 * until running is cleared. A timer armed with the timeout sends a stop message if it fires while
 * polling is still active. startScenario() sends the start message and blocks on lock until a
 * state change reaches wakeWaiter(), then returns success. The polling side and the waiting side
 * share woken, success, awaitingCreate and cleanup, and awaitingCreate decides whether a state
 * change is evaluated or only wakes the waiter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioFromFileMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.message.StatusMessage2;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.poseidon.util.concurrency.Task;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * startScenario blocks until handleStateChange, which is reached only from run(), calls
 * wakeWaiter, so the two calls must be made on different threads.
 */
public class TestCaseTask extends Task {
	/**
	 * cleanup starts false and is set only when a state change is evaluated before the create
	 * reply arrives.
	 */
	public TestCaseTask(final BtsConnection connection, ScenarioListener listener, int id, String name, int timeout, int mode){
		this.connection = connection;
		this.registry = BtsTestRunner.getInstance();
		this.callback = listener;
		scenarioId = id;
		scenarioName = name;
		this.timeout = timeout;
		this.mode = mode;
		cleanup = false;
		lock = new Object();
		//define timer listener
		timerListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				// While polling is active, a timeout sends a stop message; when BtsTestRunner.flag
				// is zero it returns before cancelling itself, otherwise it cancels. Once polling
				// has ended it only cancels.
				if(running) {
					stopScenario();
					if(BtsTestRunner.flag == 0) {
						return;
					}
				}
				TimerService.getInstance().cancel(timerListener);
			}
		};
	}

	public void run() {
		// The flag is read once here; when it is nonzero the loop handles at most one message.
		int flag = BtsTestRunner.flag;
		log.debug(strings[2]);

		//set the scenario timeout
		TimerService.getInstance().schedule(timerListener, timeout);
		
		//poll the connection while the scenario is running
		while(running) {
			// A null result makes handleMessage clear running, which ends this loop.
			BtsMessage message = connection.receiveFromBTS(scenarioId);
			handleMessage(message);
			if(flag != 0) {
				break;
			}
		}
		
		log.debug(strings[1]);
	}
	
	/**
	 * Run the scenario and wait until a state change message arrives
	 * 
	 * @param tmIndex sent with the scenario start message
	 * @return the result of the test case execution
	 */
	public boolean startScenario(String tmIndex){
		if(connection != null){
			ScenarioMessage2 scenarioMessage = new ScenarioMessage2(scenarioId, tmIndex);
			synchronized (lock) {
				// woken is reset and the message is sent while lock is held, so a fast reply's
				// wakeWaiter blocks until wait() releases the lock and the wake is not lost.
				woken = false;
				connection.sendToBTS(scenarioMessage);
				//wait until a state change message wakes this thread
				try {
					// Looping on woken keeps spurious wakeups from returning early.
					while (!woken) {
						lock.wait();
					}
				} catch (InterruptedException e) {
					log.error(e);
					// Restores the interrupt status that was cleared by the InterruptedException.
					Thread.currentThread().interrupt();
					return false;
				}
			}
			// When the flag is nonzero, or the connection is null, strings[0] is logged before
			// success is returned; success stays false unless a state change set it.
			if(BtsTestRunner.flag == 0) {
				return success;
			}
		}
		log.error(strings[0]);
		return success;
	}

	private void stopScenario() {
		StopScenarioMessage message = new StopScenarioMessage(scenarioId);
		connection.sendToBTS(message);
	}
	
	private void handleMessage(BtsMessage message) {
		int flag = BtsTestRunner.flag;
		// A null message is logged and ends polling.
		if(message == null) {
			log.error(strings[9]);
			stop();
			return;
		}
		if(message instanceof StatusMessage2) {
			handleStatus(message);
			if(flag == 0) {
				return;
			}
		}
		if(message instanceof CreateReplyMessage) {
			handleCreateReply(message);
			if(flag == 0) {
				return;
			}
		}
		if(message instanceof CoreAssetMessage) {
			handleStateChange(message);
			if(flag == 0) {
				return;
			}
		}
		if(message instanceof CoreAssetFileMessage2) {
			handleFileTransfer(message); 
			if(flag == 0) {
				return;
			}
		}
		// Reached for unrecognised message types, and also after a handler runs when the flag is
		// nonzero; either way error 28 is reported.
		String s = strings[8];
		log.error(s + message.getClass() + strings[10]);
		callback.onError(28);
	}

	private void handleStatus(BtsMessage message) {
		StatusMessage2 statusMessage = (StatusMessage2)message;
		// Statuses below START_TEST (100) are passed on as warnings, for example 42 becomes
		// onWarning(42); exactly 100 also cancels the timeout; statuses above 100 produce no
		// callback.
		if(statusMessage.getStatus() < START_TEST) {
			callback.onWarning(statusMessage.getStatus());
			if(BtsTestRunner.flag == 0) {
				return;
			}
		}
		if(statusMessage.getStatus() == START_TEST) {
			callback.onWarning(statusMessage.getStatus());
			//a START_TEST status also cancels the scenario timeout
			TimerService.getInstance().cancel(timerListener);
		}
	}

	private void handleCreateReply(BtsMessage message) {
		// Clearing awaitingCreate makes every later state change only wake the waiter.
		awaitingCreate = false;
		TimerService.getInstance().cancel(timerListener);
		registry.release(scenarioId);
		CreateReplyMessage cr = (CreateReplyMessage) message;
		callback.onStep(cr.getResult());
		// cleanup was set by an earlier evaluated state change: polling stops and the scenario is
		// deleted. With the flag zero it returns here; otherwise, or without cleanup, it requests
		// creation from file using the name and mode.
		if(cleanup) {
			stop();
			connection.deleteScenario(scenarioId);
			if(BtsTestRunner.flag == 0) {
				return;
			}
		}
		CreateScenarioFromFileMessage createScenarioMessage = new CreateScenarioFromFileMessage(scenarioId, scenarioName, mode);
		connection.sendToBTS(createScenarioMessage);
	}

	private void stop() {
		running = false;
	}

	private void handleFileTransfer(BtsMessage message) {
		int flag = BtsTestRunner.flag;
		// Every file message ends polling, and it throws if it arrives before the create reply.
		stop();
		if (awaitingCreate) {
			throw new IllegalStateException(strings[4]);
		}
		CoreAssetFileMessage2 fileTransfer = (CoreAssetFileMessage2) message;
		// The scenario is deleted before the message type is examined.
		connection.deleteScenario(scenarioId);
		switch (fileTransfer.getType()) {
		// Type 34 carries a recorded file.
		case 34:
			File recordedFile = null;
			try {
				FileTransferRequest request = fileTransfer.getFileTransfer();
				if (request == null || request.getName().equals(strings[6]) || request.getType().equals(strings[5])) {
					// fall back to the default transfer parameters under the scenario name
					request = ScenarioFactory.getDefaultTransferParams();
					request.setName(scenarioName);
					FileTransfer transfer2 = connection.getFileTransferFactory().create();
					transfer2.setRequest(request);
					recordedFile = transfer2.getFile();
				} else {
					// With a usable request, the file comes from that request and a
					// FileQueryMessage for its name is also sent.
					FileTransfer transfer = connection.getFileTransferFactory().create();
					transfer.setRequest(request);
					recordedFile = transfer.getFile();
					connection.sendToBTS(new FileQueryMessage(
							scenarioId,
							new String[]{request.getName()}
					));
				}
			} catch (Exception e) {
				// Any failure is logged and leaves recordedFile null, which leads to error 7.
				log.error(strings[7], e);
			}
			// With the flag zero, a ready file returns here; otherwise error 7 is reported even
			// after onFileReady.
			if (recordedFile != null) {
				callback.onFileReady(recordedFile);
				if(flag == 0) {
					return;
				}
			}
			log.error(strings[3]);
			callback.onError(7);
			return;
		// With a nonzero flag, type 41 falls through and also reports 8 and -1.
		case 41:
			callback.onError(5);
			if(flag == 0) {
				return;
			}
		case 42:
			callback.onError(8);
			if(flag == 0) {
				return;
			}
		default:
			callback.onError(-1);
		}
	}

	private void handleStateChange(BtsMessage message) {
		int flag = BtsTestRunner.flag;
		//once the create reply has arrived, only wake the waiting thread
		if(!awaitingCreate) {
			wakeWaiter();
			return;
		}
		CoreAssetMessage stateChange = (CoreAssetMessage)message;
		// Marks the scenario for deletion when the create reply arrives.
		cleanup = true;
		int code = stateChange.getCode();
		evaluate: {
			// Code 34 gives step 1 with success; 39 gives step 2 and 40 gives step 3, both
			// failing; other codes give -1. With a nonzero flag the trailing onStep(-1) also runs
			// and success ends false.
			if(code == 34) {
				callback.onStep(1);
				success = true;
				if(flag == 0) {
					break evaluate;
				}
			}
			if(code == 39) {
				callback.onStep(2);
				success = false;
				if(flag == 0) {
					break evaluate;
				}
			}
			if(code == 40) {
				callback.onStep(3);
				success = false;
				if(flag == 0) {
					break evaluate;
				}
			}
			callback.onStep(-1);
			success = false;
		}
		// success is written before this synchronized block, so startScenario sees it after it
		// reacquires lock.
		wakeWaiter();
	}

	private void wakeWaiter() {
		synchronized (lock) {
			woken = true;
			// notify wakes a single thread waiting on lock.
			lock.notify();
		}
	}

	private boolean awaitingCreate = true;
	private boolean running = true;
	private final BtsConnection connection;
	private final int scenarioId;
	private final String scenarioName;
	private final ScenarioListener callback;
	private final BtsTestRunner registry;
	/**
	 * Boundary that separates warning statuses from the start-test status.
	 */
	private final static int START_TEST = 100;
	private final int timeout;
	private boolean cleanup;
	private final int mode;

	private Logger log = Logger.getLogger(getClass());
	private ActionListener timerListener = null;
	private Object lock;
	private boolean woken = false;
	private boolean success = false;
	/**
	 * Indexed text used for log messages and the exception in handleFileTransfer.
	 */
	private static final String[] strings;

	//strings are kept masked and unmasked once when the class is loaded
	static {
		String[] masked = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles by position modulo 5, so position 5 gives 5 % 5 = 0 and reuses
				// mask 108.
				switch (position % 5) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 21;
					break;
				default:
					mask = 38;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			} while (position < chars.length);
			// Interning makes equal entries share one String instance.
			strings[index] = new String(chars).intern();
		}
	}
}
