package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTextMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Polls a hardware log file of the BTS every period until it is stopped. Each
 * poll gets the lines added since the previous poll, filtered by the BTS; an
 * error line goes to onError(), any other to onEventWithArg() with its line
 * number, and the end of each poll to onEvent() with the file name.
 *
 */
public class HwPollScenario extends BtsExchangeScenario {

	private HwEventListener listener;

	private int periodSec;

	private String fileName;

	private HwEventListener.Filter filter;

	/** Number of lines read so far. */
	private int lines;

	public HwPollScenario(BtsConnection connection, HwEventListener listener,
			int periodSec, String fileName, HwEventListener.Filter filter,
			Destination mode) {
		super(connection, mode, "log poll failed");
		this.listener = listener;
		this.periodSec = periodSec;
		this.fileName = fileName;
		this.filter = filter;
	}

	@Override
	protected void launch() {
		lines = 0;
		new HwPollTask(this).start();
	}

	/**
	 * Polls, or reports the snapshot code in snapshot mode.
	 */
	Object poll() {
		perform();
		running = false;
		return true;
	}

	/**
	 * Polls until stopped or until a poll fails.
	 */
	@Override
	protected Object exchangeWithBts() {
		boolean polling = true;
		while (polling && !isCancelled()) {
			scenarioId = connection.createScenario();
			connection.sendToBTS(createRequest());
			polling = receiveReplies();
			if (polling) {
				// the period passes unless the scenario is stopped
				connection.receiveFromBTS(scenarioId, periodSec * 1000L);
			}
			connection.deleteScenario(scenarioId);
		}
		if (polling) {
			listener.onEvent(HwStateCallback.CODE_87, fileName);
		}
		return true;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "log", "poll",
				Arrays.asList(fileName, filter.name(), Integer.valueOf(lines)), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof CoreAssetTextMessage) {
			Map<String, String> line = FileTools.parseNode(((CoreAssetTextMessage) reply).getNode());
			int code = Integer.parseInt(line.get("code"));
			lines = Integer.parseInt(line.get("line"));
			if ("error".equals(line.get("level"))) {
				listener.onError(code, line.get("text"));
			} else {
				listener.onEventWithArg(code, line.get("text"), lines);
			}
			return Reply.NEXT;
		}
		if (reply instanceof CoreAssetCodeMessage) {
			listener.onEvent(((CoreAssetCodeMessage) reply).getCode(), fileName);
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		listener.onError(code, fileName);
	}

	@Override
	protected void reportSnapshot() {
		listener.onEvent(CODE_SNAPSHOT, fileName);
	}

	/**
	 * A stopped poll is reported once, when the polling ends.
	 */
	@Override
	protected void reportStopped() {
	}

}
