package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A message that keeps a scenario alive
 */
public class KeepAliveMessage extends BaseMessage {

	public KeepAliveMessage(int messageId) {
		super(messageId);
	}
}
