package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's base of request and reply messages (host type).
 */
public abstract class BaseMessage extends BtsMessage {

	private String content;

	protected BaseMessage(int scenarioId) {
		super(scenarioId);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setHeader(Object header) {
	}

	public void setParsedValue(Object parsedValue) {
	}
}
