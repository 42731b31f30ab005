package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

/**
 * Stand-in for the master runtime's reply to a scenario request (host type): the BTS id, the files the BTS
 * offers for transfer, whether more replies follow, and an error code (0 when none).
 */
public class ScenarioResponse extends BtsMessage {

	private final int btsId;
	private final List<FileTransferRequest> requests;
	private final boolean last;
	private final int errorCode;

	public ScenarioResponse(int scenarioId, int btsId, List<FileTransferRequest> requests, boolean last, int errorCode) {
		super(scenarioId);
		this.btsId = btsId;
		this.requests = requests == null ? new ArrayList<FileTransferRequest>() : requests;
		this.last = last;
		this.errorCode = errorCode;
	}

	@Override
	public boolean isError() {
		return errorCode != 0;
	}

	public int getBtsId() {
		return btsId;
	}

	public List<FileTransferRequest> getResults() {
		return requests;
	}

	public List getRequests() {
		return getResults();
	}

	public boolean isFinal() {
		return last;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
