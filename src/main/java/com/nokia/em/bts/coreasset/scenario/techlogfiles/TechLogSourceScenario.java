package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS which tech log files it holds
 */
public class TechLogSourceScenario extends TechLogQueryScenario {
	final TechLogSource source;

	public TechLogSourceScenario(BtsConnection conn, TechLogSource source, Destination mode) {
		super(conn, mode);
		this.source = source;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.FILES;
	}

	@Override
	boolean received(BtsMessage reply) {
		if (!(reply instanceof TechLogFileListMessage)) {
			return false;
		}
		TechLogFileListMessage list = (TechLogFileListMessage) reply;
		source.filesListed(list.getEntries(), list.needsAttention());
		return true;
	}

	@Override
	void failed(int code) {
		source.requestFailed(code);
	}
}
