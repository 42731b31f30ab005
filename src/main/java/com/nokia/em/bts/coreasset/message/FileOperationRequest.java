/*
 * Request for a file operation identified by a session key and a session id; unlike the list and
 * status file requests, it has no destination field.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request for a file operation of a session
 */
public class FileOperationRequest extends BaseMessage {

	private int sessionKey;
	private long sessionId;

	public FileOperationRequest(int messageId, int sessionKey, long sessionId) {
		super(messageId);
		this.sessionKey = sessionKey;
		this.sessionId = sessionId;
	}

	public int getSessionKey() {
		return this.sessionKey;
	}

	public long getSessionId() {
		return this.sessionId;
	}
}
