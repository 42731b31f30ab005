package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS to write a tech log now; the listener gets its files
 */
public class TechLogRequestScenario extends TechLogQueryScenario {
	private final TechLogRequest request;

	public TechLogRequestScenario(BtsConnection conn, TechLogRequest request, Destination mode) {
		super(conn, mode);
		this.request = request;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.COLLECT;
	}

	@Override
	boolean received(BtsMessage reply) {
		if (!(reply instanceof TechLogFilesMessage2)) {
			return false;
		}
		request.techLogWritten(((TechLogFilesMessage2) reply).getFileEntries());
		return true;
	}

	@Override
	void failed(int code) {
		request.requestFailed(code);
	}
}
