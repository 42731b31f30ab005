/*
 * Parses the backhaul parameters from the reply's XML node once, in the constructor, and serves
 * the address, netmask, gateway and options from that map.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.CoreAssetNodeMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The AC non-operational backhaul parameters that the BTS reports, as their XML node
 */
public class BackhaulParamsMessage extends CoreAssetNodeMessage {

	private Map<String, String> values;

	public BackhaulParamsMessage(int messageId, Node actualMessage) {
		super(messageId, actualMessage);
		this.values = FileTools.parseNode(actualMessage);
	}

	public String getAddress() {
		return this.values.get("address");
	}

	public String getNetmask() {
		return this.values.get("netmask");
	}

	public String getGateway() {
		return this.values.get("gateway");
	}

	/**
	 * Builds new options on each call; an enabled value other than true, case ignored, gives
	 * false, while a missing or non-numeric vlan makes Integer.parseInt throw.
	 */
	public BackhaulOptions getOptions() {
		return new BackhaulOptions(Boolean.parseBoolean(this.values.get("enabled")),
				Integer.parseInt(this.values.get("vlan")));
	}
}
