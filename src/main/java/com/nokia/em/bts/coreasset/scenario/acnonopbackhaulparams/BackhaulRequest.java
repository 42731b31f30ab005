/*
 * Carries a read flag and, for a write, the address, netmask and gateway to set; the read requests
 * that BackhaulScenario builds pass null for all three.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that reads the backhaul parameters of the BTS, or writes them
 */
public class BackhaulRequest extends BaseMessage {

	private boolean read;
	private String address;
	private String netmask;
	private String gateway;

	public BackhaulRequest(int messageId, boolean read, String address, String netmask, String gateway) {
		super(messageId);
		this.read = read;
		this.address = address;
		this.netmask = netmask;
		this.gateway = gateway;
	}

	public boolean isRead() {
		return this.read;
	}

	public String getAddress() {
		return this.address;
	}

	public String getNetmask() {
		return this.netmask;
	}

	public String getGateway() {
		return this.gateway;
	}
}
