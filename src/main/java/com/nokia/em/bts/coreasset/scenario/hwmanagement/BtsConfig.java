/*
 * Holds a BTS hardware description in eleven mutable fields, each with one getter and one setter;
 * setters store the value as given without any check, and nothing is synchronized.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The hardware configuration of a BTS
 */
public class BtsConfig {

	/** The state of the configuration */
	public enum State {
		/**
		 * The only constant, so getState returns ACTIVE or null.
		 */
		ACTIVE
	}

	/**
	 * Every field starts null and stays so until its setter is called, so readers must handle
	 * null.
	 */
	private State state;
	private String name;
	private String serialNumber;
	private String productCode;
	private String version;
	private String vendor;
	private String location;
	private String type;
	private String identifier;
	private String description;
	/**
	 * Stored as a plain string; no format is checked.
	 */
	private String address;

	/**
	 * Accepts null, which sets the state back to unset.
	 */
	public void setState(State state) {
		this.state = state;
	}

	public State getState() {
		return this.state;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCode() {
		return this.productCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVendor() {
		return this.vendor;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}
}
