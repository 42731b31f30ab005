package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A request for tech logs, sent as a parameter of a parameter request: the parameter key, its value and the name
 * it is asked under
 */
public class TechLogFileRequest {

	private long key;
	private long value;
	private String name;

	public TechLogFileRequest(long key, long value, String name) {
		this.key = key;
		this.value = value;
		this.name = name;
	}

	public long getKey() {
		return this.key;
	}

	public long getValue() {
		return this.value;
	}

	public String getName() {
		return this.name;
	}
}
