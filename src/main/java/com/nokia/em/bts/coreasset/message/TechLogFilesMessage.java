package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A list of tech log files with their values
 */
public class TechLogFilesMessage extends TechLogFilesMessage2 {

	public TechLogFilesMessage(int messageId, Node node) throws Exception {
		// All parsing is done in TechLogFilesMessage2.
		super(messageId, node);
	}
}
