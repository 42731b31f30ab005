package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.AntennaPair;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The VSWR monitoring results of the antennas
 */
public class VswrMonitoringReport extends BaseMessage {

	private List<AntennaPair> results;

	public VswrMonitoringReport(int messageId, List<AntennaPair> results) {
		super(messageId);
		this.results = results;
	}

	public VswrMonitoringReport(int messageId, Node node) {
		super(messageId);
		this.results = new ArrayList<AntennaPair>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equals("antenna")) {
				Map<String, String> values = FileTools.parseNode(children.item(i));
				this.results.add(new AntennaPair(values.get("id"), values.get("vswr")));
			}
		}
	}

	public List<AntennaPair> getResults() {
		return this.results;
	}
}
