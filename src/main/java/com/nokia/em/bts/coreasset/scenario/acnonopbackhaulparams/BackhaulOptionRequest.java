/*
 * Takes the enabled flag and VLAN id from a BackhaulOptions when built; null options make the
 * constructor throw NullPointerException.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that writes the backhaul options of the BTS
 */
public class BackhaulOptionRequest extends BaseMessage {

	private boolean enabled;
	private int vlanId;

	public BackhaulOptionRequest(int messageId, BackhaulOptions options) {
		super(messageId);
		this.enabled = options.isEnabled();
		this.vlanId = options.getVlanId();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getVlanId() {
		return this.vlanId;
	}
}
