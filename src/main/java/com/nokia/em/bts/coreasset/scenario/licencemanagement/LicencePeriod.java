/*
 * Holds the validity period of one licence and its synchronisation settings as plain settable
 * fields. LicenceEntry adds the period as a batch item and copies the start and end dates into its
 * batch info as milliseconds, skipping a null date; the identifier, sync date, interval and retry
 * delay stay here.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * The validity period of a licence and when it is synchronised
 */
public class LicencePeriod {

	private String identifier;
	private Date startDate;
	private Date endDate;
	private Date syncDate;
	private long interval;
	private int retryDelay;

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * The Date is stored as given, so later changes to that object show here too.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}

	public Date getSyncDate() {
		return this.syncDate;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return this.interval;
	}

	public void setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
	}

	public int getRetryDelay() {
		return this.retryDelay;
	}
}
