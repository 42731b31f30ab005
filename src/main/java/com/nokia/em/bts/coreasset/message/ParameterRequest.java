/*
 * Request that applies an operation to a named list of parameters, optionally aimed at a
 * destination. The element type of the list is left open, so readers must know what kind of items
 * it holds.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that sets a list of parameters
 */
public class ParameterRequest extends BaseMessage {

	private String name;
	private String operation;
	private List<?> parameters;
	/**
	 * Null when the four-argument constructor is used.
	 */
	private BtsMessage.Destination destination;

	public ParameterRequest(int messageId, String name, String operation, List<?> parameters) {
		super(messageId);
		this.name = name;
		this.operation = operation;
		// The list is kept by reference, not copied, so later changes by the caller show in
		// getParameters.
		this.parameters = parameters;
	}

	public ParameterRequest(int messageId, String name, String operation, List<?> parameters, BtsMessage.Destination destination) {
		super(messageId);
		this.name = name;
		this.operation = operation;
		this.parameters = parameters;
		this.destination = destination;
	}

	public String getName() {
		return this.name;
	}

	public String getOperation() {
		return this.operation;
	}

	public List<?> getParameters() {
		return this.parameters;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
