/*
 * Carries a message id and the list of AntennaPair results; the list is kept as passed, not
 * copied, so the caller's later changes show through getResults.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.AntennaPair;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * The VSWR monitoring results of the antennas
 */
public class VswrMonitoringReport extends BaseMessage {

	private List<AntennaPair> results;

	public VswrMonitoringReport(int messageId, List<AntennaPair> results) {
		super(messageId);
		this.results = results;
	}

	public List<AntennaPair> getResults() {
		return this.results;
	}
}
