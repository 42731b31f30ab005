package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file on the BTS: its name and type code
 */
public class TechLogFile {

	private String name;
	private int type;

	public TechLogFile(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return this.type;
	}
}
