package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file on the BTS with a value of it
 */
public class TechLogFileEntry {

	private String fileName;
	private double value;

	public TechLogFileEntry(String fileName, double value) {
		this.fileName = fileName;
		this.value = value;
	}

	public String getFileName() {
		return this.fileName;
	}

	public double getValue() {
		return this.value;
	}
}
