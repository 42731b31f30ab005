package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that carries a configuration as XML text, with its request type and mode
 */
public class CoreAssetRequestMessage extends BaseMessage {

	private final String body;
	private final int type;
	private final int mode;

	public CoreAssetRequestMessage(int messageId, String body, int type, int mode) {
		super(messageId);
		this.body = body;
		this.type = type;
		this.mode = mode;
	}

	/**
	 * Gets the XML text of the configuration
	 */
	public String getBody() {
		return this.body;
	}

	/**
	 * Gets the request type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Gets the request mode
	 */
	public int getMode() {
		return this.mode;
	}
}
