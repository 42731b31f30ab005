/*
 * Describes a request to start or stop VSWR monitoring for a list of antenna ids, with two
 * constructors that differ only in whether an offset is supplied.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request that starts or stops VSWR monitoring of antennas
 */
public class VswrMonitoringRequest extends BaseMessage {

	private List<Integer> antennaIds;
	private boolean start;
	/**
	 * The shorter constructor never sets this, so getOffset returns -1 for requests built without
	 * an offset.
	 */
	private int offset = -1;
	private BtsMessage.Destination destination;

	public VswrMonitoringRequest(int messageId, List<Integer> antennaIds, boolean start, BtsMessage.Destination destination) {
		super(messageId);
		// The list is stored by reference, so later changes the caller makes to it show through
		// getAntennaIds.
		this.antennaIds = antennaIds;
		this.start = start;
		this.destination = destination;
	}

	public VswrMonitoringRequest(int messageId, List<Integer> antennaIds, boolean start, int offset, BtsMessage.Destination destination) {
		super(messageId);
		this.antennaIds = antennaIds;
		this.start = start;
		this.offset = offset;
		this.destination = destination;
	}

	public List<Integer> getAntennaIds() {
		return this.antennaIds;
	}

	public boolean isStart() {
		return this.start;
	}

	public int getOffset() {
		return this.offset;
	}

	public BtsMessage.Destination getDestination() {
		return this.destination;
	}
}
