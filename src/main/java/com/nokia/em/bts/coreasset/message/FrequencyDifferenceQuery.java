package com.nokia.em.bts.coreasset.message;

import java.util.Date;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request for the frequency difference entries of one reason in a time range
 */
public class FrequencyDifferenceQuery extends BaseMessage {

	private String reason;
	private Date from;
	private Date to;
	private int limit;
	private BtsMessage.Destination destination;

	public FrequencyDifferenceQuery(int messageId, String reason, Date from, Date to, int limit,
			BtsMessage.Destination destination) {
		super(messageId);
		this.reason = reason;
		this.from = from;
		this.to = to;
		this.limit = limit;
		this.destination = destination;
	}

	public String getReason() {
		return this.reason;
	}

	public Date getFrom() {
		return this.from;
	}

	public Date getTo() {
		return this.to;
	}

	/** How many of the latest entries are wanted; 0 for all */
	public int getLimit() {
		return this.limit;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
