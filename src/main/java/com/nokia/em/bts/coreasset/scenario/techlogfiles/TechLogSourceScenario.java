/*
 * Asks the BTS, through one query of the files kind with no name or file list, which tech log
 * files it holds. The reply's entries and its needsAttention flag go together to the source's
 * filesListed, and a failure code goes to requestFailed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS which tech log files it holds
 */
public class TechLogSourceScenario extends TechLogQueryScenario<TechLogFileListMessage> {
	final TechLogSource source;

	public TechLogSourceScenario(BtsConnection conn, TechLogSource source, Destination mode) {
		super(conn, TechLogFileListMessage.class, mode);
		this.source = source;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.FILES;
	}

	@Override
	protected void received(TechLogFileListMessage reply) {
		source.filesListed(reply.getEntries(), reply.needsAttention());
	}

	@Override
	protected void failed(int code) {
		source.requestFailed(code);
	}
}
