package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence as the BTS lists it: its period and details, kept as the batch that the licence listener gets
 * (the period as its item; id, name, status, limit and maximum, start and end in its info)
 */
public class LicenceEntry extends LicenceBatch {

	private LicencePeriod period;
	private LicenceDetails details;

	public void setPeriod(LicencePeriod period) {
		this.period = period;
		addItem(period);
		if (period.getStartDate() != null) {
			getInfo().setIssued(period.getStartDate().getTime());
		}
		if (period.getEndDate() != null) {
			getInfo().setExpires(period.getEndDate().getTime());
		}
	}

	public LicencePeriod getPeriod() {
		return this.period;
	}

	public void setDetails(LicenceDetails details) {
		this.details = details;
		getInfo().setId(details.getId());
		getInfo().setSerial(details.getName());
		getInfo().setKind(details.getStatus());
		getInfo().setLimit(details.getLimit());
		getInfo().setQuantity((int) details.getMaximum());
	}

	public LicenceDetails getDetails() {
		return this.details;
	}
}
