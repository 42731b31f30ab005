package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's result reply of the BTS (host type): success or an error code.
 */
public class ResultResponse extends BtsMessage {

	private final int errorCode;

	public ResultResponse(int scenarioId, int errorCode) {
		super(scenarioId);
		this.errorCode = errorCode;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
