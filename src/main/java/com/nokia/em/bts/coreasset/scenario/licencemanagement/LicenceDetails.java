/*
 * Holds the details of one licence as plain settable fields. LicenceEntry copies the id, name,
 * status, limit and maximum into its batch info when the details are set; threshold and category
 * are kept here only.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The details of a licence
 */
public class LicenceDetails {

	private long id;
	private String name;
	private int status;
	private long limit;
	private long maximum;
	private long threshold;
	private int category;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public long getLimit() {
		return this.limit;
	}

	/**
	 * No setter checks its value; maximum is a long, but LicenceEntry narrows it to an int
	 * quantity.
	 */
	public void setMaximum(long maximum) {
		this.maximum = maximum;
	}

	public long getMaximum() {
		return this.maximum;
	}

	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}

	public long getThreshold() {
		return this.threshold;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategory() {
		return this.category;
	}
}
