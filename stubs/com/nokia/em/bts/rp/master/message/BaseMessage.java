package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's base of request and reply messages (host type).
 */
public abstract class BaseMessage extends BtsMessage {

	private String content;
	private Object header;
	private Object parsedValue;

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
		this.header = header;
	}

	public Object getHeader() {
		return header;
	}

	public void setParsedValue(Object parsedValue) {
		this.parsedValue = parsedValue;
	}

	public Object getParsedValue() {
		return parsedValue;
	}
}
