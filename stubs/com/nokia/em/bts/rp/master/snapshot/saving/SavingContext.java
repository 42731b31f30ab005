package com.nokia.em.bts.rp.master.snapshot.saving;

import org.apache.log4j.Logger;

/**
 * Stand-in for the master runtime's snapshot saving context (host type): the logger and name of the part that saves.
 */
public class SavingContext {

	private final Logger logger;
	private final String name;

	public SavingContext(Logger logger, String name) {
		this.logger = logger;
		this.name = name;
	}

	public Logger getLogger() {
		return logger;
	}

	public String getName() {
		return name;
	}
}
