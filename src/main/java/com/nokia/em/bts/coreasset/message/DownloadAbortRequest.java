package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that aborts the software download of the BTS
 */
public class DownloadAbortRequest extends BaseMessage {

	private BtsMessage.Destination destination;

	public DownloadAbortRequest(int messageId, BtsMessage.Destination destination) {
		super(messageId);
		this.destination = destination;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
