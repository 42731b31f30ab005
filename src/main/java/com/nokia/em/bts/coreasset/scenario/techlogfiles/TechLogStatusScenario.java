package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the state of a tech log: the site gets the number of its files, their sizes by index and
 * the result code (36 when the BTS answered)
 */
public class TechLogStatusScenario extends TechLogQueryScenario<TechLogFilesMessage2> {
	private final Site site;
	private final String label;

	public TechLogStatusScenario(BtsConnection conn, TechLogType site, String label, Destination mode) {
		super(conn, TechLogFilesMessage2.class, mode);
		this.site = site;
		this.label = label;
	}

	@Override
	int kind() {
		return TechLogQueryMessage.STATUS;
	}

	@Override
	String name() {
		return label;
	}

	@Override
	protected void received(TechLogFilesMessage2 reply) {
		List<TechLogFileEntry> files = reply.getFileEntries();
		Map<Long, Long> sizes = new HashMap<Long, Long>();
		for (int index = 0; index < files.size(); index++) {
			sizes.put(Long.valueOf(index), Long.valueOf((long) files.get(index).getValue()));
		}
		site.setTotal(files.size());
		site.setSizes(sizes);
		site.setState(36);
	}

	@Override
	protected void failed(int code) {
		site.setState(code);
	}
}
