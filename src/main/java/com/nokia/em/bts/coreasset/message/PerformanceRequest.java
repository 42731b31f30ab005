package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that the BTS sends the performance data of a sub page (its counters) as notifications
 */
public class PerformanceRequest extends BaseMessage {

	private String subPage;
	private List<String> counters;
	private BtsMessage.Destination destination;

	public PerformanceRequest(int messageId, String subPage, List<String> counters, BtsMessage.Destination destination) {
		super(messageId);
		this.subPage = subPage;
		this.counters = counters;
		this.destination = destination;
	}

	public String getSubPage() {
		return this.subPage;
	}

	public List<String> getCounters() {
		return this.counters;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
