/*
 * Holds an input trigger request whose values are fixed at construction, and each getter returns
 * one stored field unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that sets an input trigger on a cell's channel
 */
public class InputTriggerMessage extends BaseMessage {

	private int cellId;
	private int code;
	private int channel;
	private BtsMessage.Destination destination;

	public InputTriggerMessage(int messageId, int cellId, int code, int channel, BtsMessage.Destination destination) {
		// The message id goes to the base message, while the cell id, code, channel and
		// destination are kept here exactly as passed.
		super(messageId);
		this.cellId = cellId;
		this.code = code;
		this.channel = channel;
		this.destination = destination;
	}

	public int getCellId() {
		return this.cellId;
	}

	public int getCode() {
		return this.code;
	}

	public int getChannel() {
		return this.channel;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
