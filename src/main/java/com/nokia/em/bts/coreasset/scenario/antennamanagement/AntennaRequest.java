/*
 * Carries one antenna unit request: a command code, the unit number, the command's values and a
 * destination, all fixed at construction.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.util.Arrays;
import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that reads or writes the data of one antenna unit
 */
public class AntennaRequest extends BaseMessage {

	/**
	 * These are the command codes; AntennaOffsetScenario, for example, sends OFFSET with two
	 * values, the offset size in bytes and then the offset data.
	 */
	public static final int QUERY = 1;
	public static final int TILT = 2;
	public static final int TOGGLE = 3;
	public static final int DATA = 4;
	public static final int INDEX = 5;
	public static final int OFFSET = 6;

	private int command;
	private int unit;
	private List<Object> values;
	private BtsMessage.Destination destination;

	public AntennaRequest(int messageId, int command, int unit, Object[] values, BtsMessage.Destination destination) {
		super(messageId);
		this.command = command;
		this.unit = unit;
		// Arrays.asList wraps the array without copying, so the list has a fixed size, and a null
		// array makes the constructor throw NullPointerException.
		this.values = Arrays.asList(values);
		this.destination = destination;
	}

	public int getCommand() {
		return this.command;
	}

	public int getUnit() {
		return this.unit;
	}

	public List<Object> getValues() {
		return this.values;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
