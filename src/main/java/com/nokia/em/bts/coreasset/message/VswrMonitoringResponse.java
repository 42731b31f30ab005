package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Whether the BTS accepted a VSWR monitoring request
 */
public class VswrMonitoringResponse extends BaseMessage {

	private boolean successful;

	public VswrMonitoringResponse(int messageId, boolean successful) {
		super(messageId);
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return this.successful;
	}
}
