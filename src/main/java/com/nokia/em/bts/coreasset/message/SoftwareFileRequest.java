package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request for the software file that the BTS offers for transfer
 */
public class SoftwareFileRequest extends BaseMessage {

	private BtsMessage.Destination destination;

	/**
	 * Only the destination is carried with the message id.
	 */
	public SoftwareFileRequest(int messageId, BtsMessage.Destination destination) {
		super(messageId);
		this.destination = destination;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
