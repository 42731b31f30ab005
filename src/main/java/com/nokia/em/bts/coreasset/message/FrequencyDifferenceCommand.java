package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A command about a frequency difference measurement of the BTS
 */
public class FrequencyDifferenceCommand extends BaseMessage {

	/** Start a measurement for the carrier of the data */
	public static final int CREATE = 1;
	/** Store the data as an entry */
	public static final int SAVE = 2;
	/** Take a sample of the carrier of the data, lasting value ms */
	public static final int SAMPLE = 3;
	/** The state of the measurement */
	public static final int STATE = 4;

	private int command;
	private FrequencyDifferenceData data;
	private int value;
	private BtsMessage.Destination destination;

	public FrequencyDifferenceCommand(int messageId, int command, FrequencyDifferenceData data, int value,
			BtsMessage.Destination destination) {
		super(messageId);
		this.command = command;
		this.data = data;
		this.value = value;
		this.destination = destination;
	}

	public int getAction() {
		return this.command;
	}

	public FrequencyDifferenceData getData() {
		return this.data;
	}

	public int getValue() {
		return this.value;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
