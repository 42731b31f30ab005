/*
 * Carries a file name with either a slot and destination or a mode. The fields a constructor
 * leaves unset stay -1 or null, which shows readers which form was built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that creates a scenario from a file on the BTS
 */
public class CreateScenarioFromFileMessage extends BaseMessage {

	private String fileName;
	private int slot = -1;
	private int mode = -1;
	private BtsMessage.Destination destination;

	/**
	 * Slot form: mode stays -1.
	 */
	public CreateScenarioFromFileMessage(int messageId, String fileName, int slot, BtsMessage.Destination destination) {
		super(messageId);
		this.fileName = fileName;
		this.slot = slot;
		this.destination = destination;
	}

	/**
	 * Mode form: slot stays -1 and destination stays null.
	 */
	public CreateScenarioFromFileMessage(int messageId, String fileName, int mode) {
		super(messageId);
		this.fileName = fileName;
		this.mode = mode;
	}

	public String getFileName() {
		return this.fileName;
	}

	public int getSlot() {
		return this.slot;
	}

	public int getMode() {
		return this.mode;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
