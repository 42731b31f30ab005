package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * The options of the AC non-operational backhaul: whether it is in use and its VLAN.
 */
public class BackhaulOptions {

	private boolean enabled;
	private int vlanId;

	public BackhaulOptions(boolean enabled, int vlanId) {
		this.enabled = enabled;
		this.vlanId = vlanId;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getVlanId() {
		return this.vlanId;
	}
}
