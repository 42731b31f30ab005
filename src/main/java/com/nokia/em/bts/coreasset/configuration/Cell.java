/*
 * A cell of the site model whose values live in the inherited parameters map and are read back as
 * numbers by key. It links to its serving unit through the site and to the unit index it holds,
 * and keeps extra unit nodes and child groups of its own. applyState and revertState each start a
 * ConfigurationRequestTask whose runnable writes or removes the state parameter that getCount
 * reads. Most mutators call connect after changing a list or parameter.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A cell of the site as the BTS reported it: its values are the parameters of the cell's element
 * in the reply; it is served by one unit and belongs to cell groups.
 */
public class Cell extends SiteElement implements CellConfiguration2 {

	static final String ID = "id";
	static final String NAME = "name";
	static final String UNIT = "unit";
	static final String STATE = "state";

	private final List<CoreAssetConfig> nodes = new Vector<CoreAssetConfig>();
	private final List<CellConfiguration> children = new Vector<CellConfiguration>();
	private BtsConfiguration siteInfo;
	long timeout = 60000;

	public Cell(SiteController controller, Map<String, String> values) {
		// The id passed up is 0. The real type id is taken from the id parameter once the values
		// are copied in.
		super(controller, 0);
		parameters.putAll(values);
		// getRank reads the id parameter, so putAll must come first.
		setTypeId(getRank());
	}

	protected Node createNode(Document doc) {
		return doc.createElement(SiteConfiguration.CELL);
	}

	/**
	 * Gets the index of the unit that serves the cell.
	 */
	int getUnitIndex() {
		return number(UNIT);
	}

	public List<Integer> getIds() {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(Integer.valueOf(getUnitIndex()));
		return ids;
	}

	public List<Integer> getActiveIds() {
		return groupIds(children);
	}

	/**
	 * The serving unit comes first when siteInfo is set and has it, then the added nodes.
	 * Positions in getNode count from that list, so the unit is position 0 when present.
	 */
	public List<CoreAssetConfig> getNodes() {
		List<CoreAssetConfig> output = new ArrayList<CoreAssetConfig>();
		CoreAssetConfig unit = siteInfo == null ? null : siteInfo.getSetting(getUnitIndex());
		if (unit != null) {
			output.add(unit);
		}
		output.addAll(nodes);
		return output;
	}

	/**
	 * Asks the BTS to put the cell into the given state; the listener hears the outcome.
	 */
	public void applyState(ConfigurationRequestListener listener, final int id) {
		// The runnable writes id into the state parameter, so getCount then returns it.
		new ConfigurationRequestTask(this, listener, id, ConfigurationSettings.codeTwelve, timeout, new Runnable() {
			public void run() {
				parameters.put(STATE, Integer.toString(id));
			}
		}).start();
	}

	/**
	 * Asks the BTS to take the cell back from the given state; the listener hears the outcome.
	 */
	public void revertState(ConfigurationRequestListener listener, int id) {
		new ConfigurationRequestTask(this, listener, id, ConfigurationSettings.codeThirteen, timeout, new Runnable() {
			public void run() {
				// After removal, getCount reads a missing state parameter through number.
				parameters.remove(STATE);
			}
		}).start();
	}

	public int getMinValue() {
		return number("min");
	}

	public int getMaxValue() {
		return number("max");
	}

	public int getCount() {
		return number(STATE);
	}

	public int getOffset() {
		return number("offset");
	}

	public int getLimit() {
		return number("limit");
	}

	public int getStep() {
		return number("step");
	}

	public String getKind() {
		return getProperty(NAME);
	}

	public BtsConfiguration getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(BtsConfiguration siteInfo) {
		this.siteInfo = siteInfo;
	}

	public int[] getValues() {
		int[] values = new int[children.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = children.get(i).getIdentifier();
		}
		return values;
	}

	public CellConfiguration2 getNext() {
		if (siteInfo == null) {
			return null;
		}
		List<CellConfiguration2> items = siteInfo.getItems();
		int index = items.indexOf(this);
		// Gives null if there is no site, if this cell is not in the site's list, or if it is
		// last. For example, items [A, this, C] give C.
		return index >= 0 && index + 1 < items.size() ? items.get(index + 1) : null;
	}

	public CellGroupConfiguration getOwner() {
		return null;
	}

	public void addNode(CoreAssetConfig entry) {
		nodes.add(entry);
		setRange(entry.getIndex(), 10);
	}

	public void removeNode(CoreAssetConfig entry) {
		nodes.remove(entry);
		connect();
	}

	public void setPriority(int value) {
		// Removes the node at that position of getNodes. When that is the serving unit, the nodes
		// list does not hold it and stays unchanged, but connect still runs.
		removeNode(getNode(value));
	}

	public CoreAssetConfig getNode(int position) {
		return unitAt(getNodes(), position);
	}

	public CoreAssetConfig getNodeByName(String name) {
		return unitNamed(getNodes(), name);
	}

	public List<CoreAssetConfig> getAllNodes() {
		return getNodes();
	}

	public void addChild(CellConfiguration entry) {
		children.add(entry);
		setRange(entry.getIdentifier(), 14);
	}

	public void removeChild(CellConfiguration entry) {
		children.remove(entry);
		connect();
	}

	public void setSize(int capacity) {
		// Removes the child group at the given position.
		removeChild(getChild(capacity));
	}

	public CellConfiguration getChild(int position) {
		return groupAt(children, position);
	}

	public List<CellConfiguration> getChildren() {
		// A copy, so callers cannot change the cell's own list.
		return new ArrayList<CellConfiguration>(children);
	}

	public void selectChild(int value) {
		// Stored as the limit parameter, which getLimit reads and unselectAll removes.
		put("limit", Integer.toString(value));
	}

	public void unselectAll() {
		parameters.remove("limit");
		connect();
	}

	public void setRank(int rank) {
		// Updates both the id parameter and the type id so the two stay equal.
		parameters.put(ID, Integer.toString(rank));
		setTypeId(rank);
		connect();
	}

	public int getRank() {
		return number(ID);
	}

	public String toString() {
		// The name parameter, which may be null.
		return getKind();
	}
}
