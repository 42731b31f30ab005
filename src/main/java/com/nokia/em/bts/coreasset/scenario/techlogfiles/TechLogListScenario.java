package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the values (sizes) of the listed tech log files
 */
public class TechLogListScenario extends TechLogQueryScenario {
	private final TechLogSource source;
	private final List<TechLogFile> files;

	public TechLogListScenario(BtsConnection conn, TechLogSource source, List<TechLogFile> files, Destination mode) {
		super(conn, mode);
		this.source = source;
		this.files = files;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.VALUES;
	}

	@Override
	List<String> files() {
		List<String> names = new ArrayList<String>();
		for (TechLogFile file : files) {
			names.add(file.getName());
		}
		return names;
	}

	@Override
	boolean received(BtsMessage reply) {
		if (!(reply instanceof TechLogFilesMessage2)) {
			return false;
		}
		source.valuesReceived(((TechLogFilesMessage2) reply).getFileEntries());
		return true;
	}

	@Override
	void failed(int code) {
		source.requestFailed(code);
	}
}
