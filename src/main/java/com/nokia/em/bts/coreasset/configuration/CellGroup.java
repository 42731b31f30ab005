/*
 * A cell group parsed from the BTS reply node, holding two parallel views of its cells: the parsed
 * cell ids in indices and the cell objects in items. addItem, removeItem, setItems and clear keep
 * the two in step. createNode writes the ids back out as cell elements. addRecord and removeRecord
 * start a ConfigurationRequestTask with the same type code and either the add or the remove
 * settings code.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * A cell group of the site as the BTS reported it: its id, name and the ids of its cells.
 */
public class CellGroup extends CellContainer implements CellConfiguration {

	private final List<Integer> indices = new Vector<Integer>();
	private CoreAssetConfig setting;
	long timeout = 60000;

	public CellGroup(SiteController controller, Node group) {
		super(controller, 0);
		// Cell children become ids, and other element children become parameters by element name,
		// while text nodes are skipped. For example, a group node with an id of 3 and cells 5 and
		// 7 gives indices [5, 7] and the id parameter "3". Non-numeric cell text throws
		// NumberFormatException.
		NodeList children = group.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (SiteConfiguration.CELL.equals(child.getNodeName())) {
				indices.add(Integer.valueOf(FileTools.getNodeText(child)));
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				parameters.put(child.getNodeName(), FileTools.getNodeText(child));
			}
		}
		// Set only after parsing, since getIdentifier reads the id parameter.
		setTypeId(getIdentifier());
	}

	protected Node createNode(Document doc) {
		Element group = doc.createElement(SiteConfiguration.GROUP);
		// This method appends only the cell elements, built from a copy of the ids.
		for (Integer id : getIndices()) {
			group.appendChild(createParameterElement(doc, SiteConfiguration.CELL, id.toString()));
		}
		return group;
	}

	/**
	 * Writes this group into the BTS configuration; the listener hears the outcome.
	 */
	public void addRecord(ConfigurationRequestListener listener) {
		new ConfigurationRequestTask(this, listener, BtsConfiguration.TYPE_CODE_55, ConfigurationSettings.codeTwelve, timeout, null).start();
	}

	/**
	 * Removes this group from the BTS configuration; the listener hears the outcome.
	 */
	public void removeRecord(ConfigurationRequestListener listener) {
		new ConfigurationRequestTask(this, listener, BtsConfiguration.TYPE_CODE_55, ConfigurationSettings.codeThirteen, timeout, null).start();
	}

	public int getIdentifier() {
		return number(Cell.ID);
	}

	public CellConfiguration getParentGroup() {
		return null;
	}

	public int getSize() {
		// Counts items, not indices, so a group just parsed from XML reports 0 until items are
		// added.
		return items.size();
	}

	public int getKey() {
		return getIdentifier();
	}

	public int getSecondaryKey() {
		return number("key");
	}

	public String getGroupName() {
		return getProperty(Cell.NAME);
	}

	public boolean hasItem(int index) {
		// Checks the ids, so it works for parsed groups whose items are still empty.
		return indices.contains(Integer.valueOf(index));
	}

	public void setGroupName(String name) {
		put(Cell.NAME, name);
	}

	public int getAlarmCount() {
		return number("alarms");
	}

	public List<Integer> getIndices() {
		return new ArrayList<Integer>(indices);
	}

	public void setItems(List<CellConfiguration2> items) {
		this.items.clear();
		this.indices.clear();
		// connect runs once per added item, and not at all for an empty list.
		for (CellConfiguration2 item : items) {
			addItem(item);
		}
	}

	public void addItem(CellConfiguration2 item) {
		items.add(item);
		Integer id = Integer.valueOf(item.getRank());
		// A repeated rank is kept once in indices but added again to items.
		if (!indices.contains(id)) {
			indices.add(id);
		}
		connect();
	}

	public void removeItem(CellConfiguration2 item) {
		items.remove(item);
		// Integer.valueOf makes this remove(Object), so it removes the id by value rather than by
		// position.
		indices.remove(Integer.valueOf(item.getRank()));
		connect();
	}

	public void removeItemAt(int index) {
		// The index is a position in items, not a cell id.
		removeItem(items.get(index));
	}

	public List<CellConfiguration2> getAllItems() {
		return new ArrayList<CellConfiguration2>(items);
	}

	public void setSetting(CoreAssetConfig setting) {
		this.setting = setting;
	}

	public CoreAssetConfig getSetting() {
		return setting;
	}

	public void clear() {
		items.clear();
		indices.clear();
		connect();
	}

	public String toString() {
		return getGroupName();
	}
}
