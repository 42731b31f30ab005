package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTextMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Polls a hardware log file of the BTS every period until it is stopped. Each
 * poll gets the lines added since the previous poll, filtered by the BTS; an
 * error line goes to onError(), any other to onEventWithArg() with its line
 * number, and the end of each poll to onEvent() with the file name.
 *
 */
public class HwPollScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwEventListener listener;

	private int periodSec;

	private String fileName;

	private HwEventListener.Filter filter;

	private Destination mode = Destination.BTS;

	private int scenarioId;

	/** Number of lines read so far. */
	private int lines;

	private boolean running;

	private volatile boolean stopped;

	public HwPollScenario(BtsConnection connection, HwEventListener listener,
			int periodSec, String fileName, HwEventListener.Filter filter,
			Destination mode) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.periodSec = periodSec;
		this.fileName = fileName;
		this.filter = filter;
		this.mode = mode;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		stopped = false;
		lines = 0;
		new HwPollTask(this).start();
	}

	@Override
	public boolean stop() {
		if (running) {
			stopped = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Polls until stopped or until a poll fails.
	 */
	Object poll() {
		if (CoreAssetFactory.isSnapshotMode()) {
			listener.onEvent(HwStateCallback.CODE_85, fileName);
			running = false;
			return true;
		}
		boolean polling = true;
		while (polling && !stopped) {
			scenarioId = connection.createScenario();
			connection.sendToBTS(new ParameterRequest(scenarioId, "log", "poll",
					Arrays.asList(fileName, filter.name(), Integer.valueOf(lines)), mode));
			polling = receiveLines();
			if (polling) {
				// the period passes unless the scenario is stopped
				connection.receiveFromBTS(scenarioId, periodSec * 1000L);
			}
			connection.deleteScenario(scenarioId);
		}
		if (polling) {
			listener.onEvent(HwStateCallback.CODE_87, fileName);
		}
		running = false;
		return true;
	}

	private boolean receiveLines() {
		while (true) {
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply instanceof CoreAssetTextMessage) {
				Map<String, String> line = FileTools.parseNode(((CoreAssetTextMessage) reply).getNode());
				int code = Integer.parseInt(line.get("code"));
				lines = Integer.parseInt(line.get("line"));
				if ("error".equals(line.get("level"))) {
					listener.onError(code, line.get("text"));
				} else {
					listener.onEventWithArg(code, line.get("text"), lines);
				}
				continue;
			}
			if (reply instanceof CoreAssetCodeMessage) {
				listener.onEvent(((CoreAssetCodeMessage) reply).getCode(), fileName);
				return true;
			}
			if (reply != null && reply.isError()) {
				logger.error("log poll failed");
				listener.onError(117, fileName);
			} else if (reply instanceof RejectMessage) {
				listener.onError(HwStateCallback.CODE_68, fileName);
			} else if (reply == null && stopped) {
				return true;
			} else {
				listener.onError(HwStateCallback.CODE_28, fileName);
			}
			return false;
		}
	}

}
