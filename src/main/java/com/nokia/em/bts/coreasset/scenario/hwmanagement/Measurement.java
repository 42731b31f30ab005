/*
 * Immutable pair of slot and weight. The constructor always overwrites the -1 field defaults.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public class Measurement {

	private int slot = -1;

	private float weight = -1.0f;

	public Measurement(int slot, float weight) {
		super();
		this.slot = slot;
		this.weight = weight;
	}

	public int getSlot() {
		return slot;
	}

	public float getWeight() {
		return weight;
	}

}
