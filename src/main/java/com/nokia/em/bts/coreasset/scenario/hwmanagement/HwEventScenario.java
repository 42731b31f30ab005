package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Reads the hardware event log of the BTS: each unit state change and each
 * hardware reset is passed to the handler. The BTS also writes the log into
 * the named file of its file system. Only the events since the previous read
 * are reported, or all of them when the read is recursive.
 *
 */
public class HwEventScenario extends BtsExchangeScenario {

	private HwEventHandler handler;

	private boolean recursive;

	private String logFile;

	public HwEventScenario(BtsConnection connection, HwEventHandler handler,
			boolean recursive, String logFile, Destination mode) {
		super(connection, mode, "event log request failed");
		this.handler = handler;
		this.recursive = recursive;
		this.logFile = logFile;
	}

	@Override
	protected BtsMessage createRequest() {
		return new ParameterRequest(scenarioId, "log", "read",
				Arrays.asList(logFile, Boolean.valueOf(recursive)), mode);
	}

	@Override
	protected Reply readReply(BtsMessage reply) {
		if (reply instanceof ResourceStateMessage) {
			handler.onStateChange(((ResourceStateMessage) reply).getCode());
			return Reply.NEXT;
		}
		if (reply instanceof CoreAssetMessage) {
			handler.onReset();
			return Reply.NEXT;
		}
		if (reply instanceof CoreAssetCodeMessage) {
			handler.onStateChange(((CoreAssetCodeMessage) reply).getCode());
			return Reply.DONE;
		}
		return Reply.OTHER;
	}

	@Override
	protected void report(int code) {
		handler.onStateChange(code);
	}

}
