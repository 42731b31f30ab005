package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request about the tech logs of the BTS: the state of a tech log, the files it holds, the values of some of
 * them, or a new tech log
 */
public class TechLogQueryMessage extends BaseMessage {

	/** The state of the named tech log */
	public static final int STATUS = 1;
	/** The values of the listed files */
	public static final int VALUES = 2;
	/** The tech log files the BTS holds */
	public static final int FILES = 3;
	/** A new tech log, written now */
	public static final int COLLECT = 4;

	private int kind;
	private String name;
	private List<String> files;
	private BtsMessage.Destination destination;

	public TechLogQueryMessage(int messageId, int kind, String name, List<String> files, BtsMessage.Destination destination) {
		super(messageId);
		this.kind = kind;
		this.name = name;
		this.files = files;
		this.destination = destination;
	}

	public int getKind() {
		return this.kind;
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
