/*
 * Queries the BTS for the values of a chosen set of tech log files and hands the answer to the
 * tech log source. The base class builds the request from kind() and files(), and leaves the name
 * null. The reply's entries go to valuesReceived, and a failure code goes to requestFailed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the values (sizes) of the listed tech log files
 */
public class TechLogListScenario extends TechLogQueryScenario<TechLogFilesMessage2> {
	private final TechLogSource source;
	private final List<TechLogFile> files;

	public TechLogListScenario(BtsConnection conn, TechLogSource source, List<TechLogFile> files, Destination mode) {
		super(conn, TechLogFilesMessage2.class, mode);
		this.source = source;
		this.files = files;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.VALUES;
	}

	@Override
	List<String> files() {
		// An empty file list gives an empty name list rather than the base default of null, and
		// the names keep the order of the given files.
		List<String> names = new ArrayList<String>();
		for (TechLogFile file : files) {
			names.add(file.getName());
		}
		return names;
	}

	@Override
	protected void received(TechLogFilesMessage2 reply) {
		source.valuesReceived(reply.getFileEntries());
	}

	@Override
	protected void failed(int code) {
		source.requestFailed(code);
	}
}
