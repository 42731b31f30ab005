package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's file query (host type): sent with the paths of files the BTS offered
 * (done with them, or 119 to cancel), and answered by the BTS with a status, reason and description.
 */
public class FileQueryMessage extends BtsMessage {

	private int code;
	private int status;
	private int reason;
	private String description;

	public FileQueryMessage(int scenarioId, String[] paths) {
		this(scenarioId, paths, 0);
	}

	public FileQueryMessage(int scenarioId, String[] paths, int code) {
		super(scenarioId);
		this.code = code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Sets the BTS's answer. */
	public FileQueryMessage setStatus(int status, int reason, String description) {
		this.status = status;
		this.reason = reason;
		this.description = description;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public int getReason() {
		return reason;
	}

	public String getDescription() {
		return description;
	}
}
