/*
 * Message asking the BTS to create a service account, carrying an account's name, version and
 * checksum.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that creates a service account on the BTS
 */
public class ServiceAccountRequest extends BaseMessage {

	private String name;
	private String version;
	private String checksum;

	public ServiceAccountRequest(int messageId, AccountInfo info) {
		// The three values are read out of info when the request is built, so later changes to
		// info do not reach this request.
		super(messageId);
		this.name = info.getName();
		this.version = info.getVersion();
		this.checksum = info.getChecksum();
	}

	public String getName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}

	public String getChecksum() {
		return this.checksum;
	}
}
