package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Triggers a start of TRS.
 * 
 * @see HwScenarioTask
 * 
 */

public class HwScenario implements Scenario {

	/**
	 * Log and exception texts, stored encoded.
	 */
	private static final String[] TEXTS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	private Logger logger = Logger.getLogger(this.getClass());
	BtsConnection connection;

	private HwEventReporter controller;

	private String target;

	boolean running = false;

	int scenarioId;
	
	private Destination mode = Destination.TRS;

	/**
	 * New instance of this class.
	 * 
	 * @param connection
	 *            Connection to BTS.
	 * @param controller
	 *            The controller which receives the state changes.
	 * @param target
	 *            The target passed in the scenario request.
	 */

	public HwScenario(BtsConnection connection, HwEventReporter controller,
			String target) {
		super();
		this.connection = connection;
		this.controller = controller;
		this.target = target;
	}

	/**
	 * New instance of this class.
	 * 
	 * @param connection
	 *            Connection to BTS.
	 * @param controller
	 *            The controller which receives the state changes.
	 * @param target
	 *            The target passed in the scenario request.
	 * @param mode
	 *            The destination mode.
	 */

	public HwScenario(BtsConnection connection, HwEventReporter controller,
			String target, Destination mode) {
		this(connection, controller, target);
		this.mode = mode;
	}
	
	/**
	 * Starts the scenario in a background task.
	 * 
	 * @throws IllegalStateException
	 *             If the scenario is already running.
	 */

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(TEXTS[8]);
		}

		running = true;

		new HwScenarioRunner(this).start();
	}

	/**
	 * Implements the scenario functionality.
	 * 
	 * @return <code>false</code>, if the request failed, <code>true</code>
	 *         otherwise
	 */

	protected Object runScenario() {
		boolean success = false;
		
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(TEXTS[5]);
			controller.reportCode(85);
			return true;
		}

		scenarioId = connection.createScenario();

		BtsMessage request = new ScenarioRequest(scenarioId, target,
				mode);

		connection.sendToBTS(request);

		boolean done = false;
		while (!done) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply != null && reply.isError()) {
				controller.reportCode(117);
				logger.error(TEXTS[6]);
				done = true;
				success = false;
			} else {
				if (reply instanceof StatusMessage) {
					StatusMessage reading = (StatusMessage) reply;
					success = reading.isComplete();

					logger.debug(TEXTS[4]);

					controller.reportStatus(reading);
					
					// keep waiting until a completed status arrives
					done = success;
				} else if (reply instanceof RejectMessage) {
					logger.debug(TEXTS[3]);

					controller.reportCode(HwEventHandler.CODE_68);

					done = true;
					success = false;
				} else {
					logger
							.debug(TEXTS[7]);
					
					controller.reportCode(28);
					
					done = true;
					success = false;
				}
			}
		}
		
		return success;
	}

	/**
	 * Stops the scenario.
	 */

	@Override
	public boolean stop() {
		logger.debug(TEXTS[0]);
		if (connection != null) {
			logger.debug(TEXTS[1]);
			connection.interruptScenario(scenarioId);
		}
		running = false;
		logger.debug(TEXTS[2]);
		return true;

	}

	public Destination getMode() {
		return mode;
	}

	public void setMode(Destination mode) {
		this.mode = mode;
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
}
