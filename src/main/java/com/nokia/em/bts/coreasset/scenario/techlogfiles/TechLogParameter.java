package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * One parameter entry of a tech log request: its index, value and the name it belongs to
 */
public class TechLogParameter {
	/**
	 * All fields are final and set only by the constructor. value is a boxed Long and may be null.
	 */
	private final long index;
	private final Long value;
	private final String name;

	public TechLogParameter(long index, Long value, String name) {
		this.index = index;
		this.value = value;
		this.name = name;
	}

	public long getIndex() {
		return index;
	}

	public Long getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
