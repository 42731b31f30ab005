package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the master runtime's alarm (host type): an alarm as the antenna line service reports it
 * (MasterRpcClient builds one from the master server's alarm data), and the base of the BTS alarm operations
 * (AlarmImpl). No caller reads the fields.
 */
public class Alarm {

	private int type;
	private int index;
	private int state;
	private int faultId;
	private int severity;
	private String name;
	private AlarmInfo info;
	private String time;
	private HashMap attributes;
	private HashMap parameters;
	private String unit;
	private int rack;
	private int shelf;
	private int slot;
	private int port;
	private int subunit;
	private int sector;
	private String source;
	private int sourceId;
	private String text;
	private int ackState;
	private ArrayList details;
	private int priority;

	public Alarm() {
	}

	public Alarm(int type, int index, int state, int faultId, int severity, String name, AlarmInfo info,
			String time, HashMap attributes, HashMap parameters, String unit, int rack, int shelf, int slot,
			int port, int subunit, int sector, String source, int sourceId, String text, int ackState,
			ArrayList details, int priority) {
		this.type = type;
		this.index = index;
		this.state = state;
		this.faultId = faultId;
		this.severity = severity;
		this.name = name;
		this.info = info;
		this.time = time;
		this.attributes = attributes;
		this.parameters = parameters;
		this.unit = unit;
		this.rack = rack;
		this.shelf = shelf;
		this.slot = slot;
		this.port = port;
		this.subunit = subunit;
		this.sector = sector;
		this.source = source;
		this.sourceId = sourceId;
		this.text = text;
		this.ackState = ackState;
		this.details = details;
		this.priority = priority;
	}
}
