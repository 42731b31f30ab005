package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence as the BTS lists it: its period and details
 */
public class LicenceEntry {

	private LicencePeriod period;
	private LicenceDetails details;

	public void setPeriod(LicencePeriod period) {
		this.period = period;
	}

	public LicencePeriod getPeriod() {
		return this.period;
	}

	public void setDetails(LicenceDetails details) {
		this.details = details;
	}

	public LicenceDetails getDetails() {
		return this.details;
	}
}
