package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's BTS message base class (host type): a message that belongs to one scenario.
 */
public abstract class BtsMessage {

	public enum Destination { BTS, TRS }

	public enum ProtocolType { BTS }

	private final int scenarioId;
	private int valueOne;
	private int valueTwo;
	private boolean flag;

	protected BtsMessage(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	/** Command of a host message; -1 for messages that carry none. */
	public int getCommand() {
		return -1;
	}

	public boolean isError() {
		return false;
	}

	public boolean isFailure() {
		return isError();
	}

	public boolean isCancelled() {
		return isError();
	}

	public boolean a() {
		return isError();
	}

	public void setValueOne(int valueOne) {
		this.valueOne = valueOne;
	}

	public int getValueOne() {
		return valueOne;
	}

	public void setValueTwo(int valueTwo) {
		this.valueTwo = valueTwo;
	}

	public int getValueTwo() {
		return valueTwo;
	}

	/** Set when the BTS answered with status 401 (no access). */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
