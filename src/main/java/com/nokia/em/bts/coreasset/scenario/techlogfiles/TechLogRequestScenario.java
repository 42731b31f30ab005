/*
 * Asks the BTS, through one query of the collect kind, to write a tech log now, and reports the
 * outcome to the given request. The name and the file list keep the base defaults of null. The
 * reply's file entries go to techLogWritten, and a failure code goes to requestFailed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS to write a tech log now; the listener gets its files
 */
public class TechLogRequestScenario extends TechLogQueryScenario<TechLogFilesMessage2> {
	private final TechLogRequest request;

	public TechLogRequestScenario(BtsConnection conn, TechLogRequest request, Destination mode) {
		super(conn, TechLogFilesMessage2.class, mode);
		this.request = request;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.COLLECT;
	}

	@Override
	protected void received(TechLogFilesMessage2 reply) {
		request.techLogWritten(reply.getFileEntries());
	}

	@Override
	protected void failed(int code) {
		request.requestFailed(code);
	}
}
