/*
 * Collects one CabinetInfo for each direct child element named cabinet in a reply's XML node, in
 * document order; children with any other name, text nodes included, are skipped.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetInfo;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetInfoImpl;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The cabinets that a cabinet test found
 */
public class ResultMessage2 extends BaseMessage {

	private List<CabinetInfo> cabinetInfoList = new ArrayList<CabinetInfo>();

	public ResultMessage2(int messageId, Node node) throws Exception {
		super(messageId);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only direct children are checked, so cabinet elements nested deeper are not found.
			if (children.item(i).getNodeName().equals("cabinet")) {
				Map<String, String> values = FileTools.parseNode(children.item(i));
				// A missing or empty count becomes 0, and a non-numeric one makes the constructor
				// throw.
				this.cabinetInfoList.add(new CabinetInfoImpl(values.get("name"), values.get("description"),
						values.get("location"), (int) ReplyValues.number(values, "count", 0)));
			}
		}
	}

	/**
	 * Returns the list held by this message, not a copy, so a caller's changes show here too.
	 */
	public List<CabinetInfo> getCabinetInfoList() {
		return this.cabinetInfoList;
	}
}
