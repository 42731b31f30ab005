package com.nokia.em.bts.coreasset.message;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Reads the values of a reply's XML body
 */
final class ReplyValues {

	private ReplyValues() {
	}

	/**
	 * Gets the number of a child element, or the default when it is missing
	 */
	static long number(Map<String, String> values, String tag, long defaultValue) {
		String text = values.get(tag);
		if (text == null || text.length() == 0) {
			return defaultValue;
		}
		return Long.parseLong(text);
	}

	/**
	 * Gets the file transfer that a child element of the node describes, or null
	 */
	static FileTransferRequest fileTransfer(Node node, String tag) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equals(tag)) {
				Map<String, String> values = FileTools.parseNode(children.item(i));
				FileTransferRequest transfer = new FileTransferRequest();
				transfer.setName(values.get("name"));
				transfer.setHost(values.get("host"));
				transfer.setUser(values.get("user"));
				transfer.setPath(values.get("path"));
				if (values.containsKey("password")) {
					transfer.setPassword(values.get("password").toCharArray());
				}
				return transfer;
			}
		}
		return null;
	}
}
