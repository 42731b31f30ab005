/*
 * Builds one input or output trigger request from the direction and enable mode given at
 * construction, hands it to an HwCommandTask to send, and turns the reply code into a report to
 * the controller. start sets started and clears aborted before it launches the task. The task
 * calls createMessage, which also allocates the scenario id on the connection, and the task clears
 * started when it is done. stop marks the scenario aborted and interrupts the pending receive for
 * that id, so the task can report the abort. The destination is BTS unless the seven-argument
 * constructor or setMode changes it.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.InputTriggerMessage;
import com.nokia.em.bts.coreasset.message.OutputTriggerMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandSink.DirectionKind;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandSink.TriggerKind;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

/**
 * Sends an input or output trigger request and reports the answer to the
 * controller.
 * 
 *
 */

public class HwCommandScenario implements Scenario {

	BtsConnection connection;

	HwCommandSink controller;

	boolean started;

	private DirectionKind triggerType;

	private TriggerKind enableMode;

	private int cellId;

	private int channel;

	boolean aborted;

	/**
	 * Set in createMessage and read by stop, and by HwCommandTask when it receives and deletes the
	 * scenario.
	 */
	int scenarioId;
	
	Logger logger = Logger.getLogger(getClass());

	static final int TIMEOUT = 60000;
	
	private Destination mode = Destination.BTS;

	/**
	 * Exception text, stored encoded.
	 */
	private static final String RUNNING_MESSAGE = decode("");

	public HwCommandScenario(BtsConnection connection,
			HwCommandSink controller, DirectionKind triggerType, int cellId,
			int channel, TriggerKind enableMode) {
		super();
		this.connection = connection;
		this.controller = controller;
		this.triggerType = triggerType;
		this.cellId = cellId;
		this.channel = channel;
		this.enableMode = enableMode;
		this.started = false;
	}

	public HwCommandScenario(BtsConnection connection,
			HwCommandSink controller, DirectionKind triggerType, int cellId,
			int channel, TriggerKind enableMode, Destination mode) {
		this(connection, controller, triggerType, cellId, channel, enableMode);
		this.mode = mode;
	}
	
	/**
	 * Allocates a fresh scenario id, then picks the request code: input with ON_ENABLE gives 48
	 * and any other input mode 49; every non-INPUT direction is treated as output, giving 44 with
	 * ON_ENABLE and 45 otherwise.
	 */
	final BtsMessage createMessage() {
		scenarioId = connection.createScenario();

		if (triggerType == DirectionKind.INPUT) {
			if (enableMode == TriggerKind.ON_ENABLE) {
				return new InputTriggerMessage(scenarioId, cellId,
						48, channel, mode);
			} else {
				return new InputTriggerMessage(scenarioId, cellId,
						49, channel, mode);
			}
		} else {
			if (enableMode == TriggerKind.ON_ENABLE) {
				return new OutputTriggerMessage(scenarioId, cellId,
						44, channel, mode);
			} else {
				return new OutputTriggerMessage(scenarioId, cellId,
						45, channel, mode);
			}
		}
	}

	/**
	 * Forwards a response code to the controller.
	 */
	private void dispatch(int code) {
		// -1 is reported as code 28, and 34 becomes reportChange with no code; any other value
		// passes through unchanged, so 5 is reported as 5.
		switch (code) {
		case -1:
			controller.reportCode(28);
			break;
		case 34:
			controller.reportChange();
			break;
		default:
			controller.reportCode(code);
		}
	}

	@Override
	public void start() {
		// Only one run at a time: started stays true until HwCommandTask.finished resets it.
		if (started) {
			throw new IllegalStateException(RUNNING_MESSAGE);
		}

		started = true;

		// Reset so that a stop from an earlier run does not make this run report an abort.
		aborted = false;
		
		new HwCommandTask(this).start();
	}

	@Override
	public boolean stop() {
		// Interrupts only while a run is active, and returns true either way.
		if (started) {
			aborted = true;

			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public Destination getMode() {
		return mode;
	}

	public void setMode(Destination mode) {
		this.mode = mode;
	}

	/**
	 * Static bridge that lets HwCommandTask reach the private dispatch.
	 */
	static void dispatch(HwCommandScenario scenario, int code) {
		scenario.dispatch(code);
	}

	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5, and interns the
	 * result.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
