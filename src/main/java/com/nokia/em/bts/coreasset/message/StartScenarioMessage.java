/*
 * Carries a message id, a scenario name, the files it runs on and the message's destination.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts a named scenario on a list of files
 */
public class StartScenarioMessage extends BaseMessage {

	private String name;
	private List<String> files;
	private BtsMessage.Destination destination;

	public StartScenarioMessage(int messageId, String name, List<String> files, BtsMessage.Destination destination) {
		super(messageId);
		this.name = name;
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// getFiles.
		this.files = files;
		this.destination = destination;
	}

	public String getName() {
		return this.name;
	}

	public List<String> getFiles() {
		return this.files;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
