/*
 * Models one site unit as a map of text values plus lists that link it to cells, cell parameters
 * and other units. One constructor seeds the values from a parsed element, the other from an index
 * and a code. The map constructor and setIndex set the type id from the index. Getters read values
 * through getProperty or number, and list getters return new lists. Setters write through put,
 * which tells change listeners, while the nested and upstream links change without notice.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A unit of the site (module, radio, cabinet) as the BTS reported it: its values are the parameters
 * of the unit's element in the reply.
 */
public class Unit extends CellContainer implements CoreAssetConfig {

	static final String INDEX = "index";
	static final String CODE = "code";
	static final String NAME = "name";
	static final String TYPE = "type";
	static final String STATUS = "status";
	static final String EAC = "eac";
	static final String CABINET = "cabinet";
	static final String SUBRACK = "subrack";
	static final String SLOT = "slot";

	final Logger log = Logger.getLogger(getClass());

	private final List<CellConfiguration> cellParams = new Vector<CellConfiguration>();
	private final List<CoreAssetConfig> nested = new Vector<CoreAssetConfig>();
	private final List<CoreAssetConfig> upstream = new Vector<CoreAssetConfig>();
	private CoreAssetConfig parentNode;
	private BtsConfiguration siteData;
	private UnitConfiguration unitConfig;
	/**
	 * Together with active, this decides isUiEnabled; setEnabled may set it to null.
	 */
	private Boolean enabled = Boolean.TRUE;
	private boolean active = true;

	/**
	 * Copies every parsed value, then sets the type id from the index value, so a missing index
	 * gives the same number getIndex reports for it.
	 */
	public Unit(SiteController controller, Map<String, String> values) {
		super(controller, 0);
		parameters.putAll(values);
		setTypeId(getIndex());
	}

	/**
	 * The index goes both to the base class and into the values as text, so getIndex reads it
	 * back; a null code leaves the code key absent.
	 */
	public Unit(SiteController controller, int index, String code) {
		super(controller, index);
		parameters.put(INDEX, Integer.toString(index));
		if (code != null) {
			parameters.put(CODE, code);
		}
	}

	/**
	 * Gets the XML text of this unit, as the BTS takes it.
	 */
	String getRequestBody() {
		return getName();
	}

	/**
	 * Tells the change listeners that the unit's state may have changed.
	 */
	void refreshState() {
		connect();
	}

	void setSiteData(BtsConfiguration siteData) {
		this.siteData = siteData;
	}

	protected Node createNode(Document doc) {
		return doc.createElement(SiteConfiguration.UNIT);
	}

	public List<CellConfiguration> getChildren() {
		return new ArrayList<CellConfiguration>(cellParams);
	}

	public CellConfiguration getChild(int index) {
		return at(cellParams, index);
	}

	/**
	 * Read from the count value, not from a list; getSize counts the nested units instead.
	 */
	public int getCount() {
		return number("count");
	}

	public String getShortName() {
		return getProperty(TYPE);
	}

	public int getIndex() {
		return number(INDEX);
	}

	public String getLabel() {
		return getProperty(NAME);
	}

	public int getSize() {
		return nested.size();
	}

	public String getTitle() {
		// Gives the code alone when no name is set, otherwise the code, a space and the name: code
		// X1 with name Main gives "X1 Main".
		return getProperty(NAME) == null ? getProperty(CODE) : getProperty(CODE) + " " + getProperty(NAME);
	}

	public String getDescription() {
		return getProperty("description");
	}

	public String getCode() {
		return getProperty(CODE);
	}

	public int getOrder() {
		// The slot value, also the third part of getPosition.
		return number(SLOT);
	}

	public String getKey() {
		return getProperty(INDEX);
	}

	public String getType() {
		return getProperty(TYPE);
	}

	public int getStatus() {
		return number(STATUS);
	}

	public int getWidth() {
		return number("width");
	}

	public int getHeight() {
		return number("height");
	}

	public int getDepth() {
		return number("depth");
	}

	public CoreAssetConfig getParent() {
		return parentNode;
	}

	public List<ConfigurationInfo> getSubItems() {
		return new ArrayList<ConfigurationInfo>();
	}

	public ConfigurationInfo getSubItem(int index) {
		return null;
	}

	public String getAlias() {
		return getProperty("alias");
	}

	/**
	 * Writes this unit into the BTS configuration; the listener hears the outcome.
	 */
	public void addTarget(ConfigurationRequestListener listener) {
		new GuardedScenarioRequestTask(this, listener).start();
	}

	/**
	 * Removes this unit from the BTS configuration; the listener hears the outcome.
	 */
	public void removeTarget(ConfigurationRequestListener listener) {
		new GuardedScenarioRequestWithFlagTask(this, listener).start();
	}

	public void setAlias(String alias) {
		put("alias", alias);
	}

	public String getAddress() {
		return getProperty("address");
	}

	public ColorValue getPosition() {
		// Cabinet, subrack and slot numbers, in that order.
		return new ColorValue(number(CABINET), number(SUBRACK), number(SLOT));
	}

	public List<CellConfiguration2> getPages() {
		return new ArrayList<CellConfiguration2>(items);
	}

	public String getNote() {
		return getProperty("note");
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean isEnabled) {
		this.enabled = isEnabled;
		// Changes to enabled, active or the cell parameters call connect so change listeners hear
		// of them.
		connect();
	}

	public List<CellGroupConfiguration> getRanges() {
		return new ArrayList<CellGroupConfiguration>();
	}

	public List<Integer> getIdList1() {
		// Ranks of the cells in items, in list order; getIdList2 gives the identifiers of the cell
		// parameters instead.
		List<Integer> ids = new ArrayList<Integer>();
		for (CellConfiguration2 item : items) {
			ids.add(Integer.valueOf(item.getRank()));
		}
		return ids;
	}

	public List<Integer> getIdList2() {
		return groupIds(cellParams);
	}

	public int getCapacity() {
		return number("capacity");
	}

	/**
	 * Gets the number of external alarm control lines of the unit.
	 */
	public int getEacLines() {
		return number(EAC);
	}

	public void addCellParam(CellConfiguration core) {
		cellParams.add(core);
		connect();
	}

	public void removeCellParam(CellConfiguration core) {
		cellParams.remove(core);
		connect();
	}

	public void setPriority(int value) {
		put("priority", Integer.toString(value));
	}

	public void setLevel2(int value) {
		put("level", Integer.toString(value));
	}

	public void setUnit(String value) {
		put(TYPE, value);
	}

	public void setLocation(String value) {
		put("location", value);
	}

	public void setDetail(String value) {
		put("description", value);
	}

	public void setRemark(String value) {
		put("remark", value);
	}

	public void setSlot(int value) {
		put(SLOT, Integer.toString(value));
	}

	public void addNested(CoreAssetConfig value) {
		nested.add(value);
		// Keeps both ends in step: the child joins nested and points back to this unit; no change
		// listener is told.
		value.setParentNode(this);
	}

	public void removeNested(CoreAssetConfig value) {
		nested.remove(value);
		// The parent link is cleared even when value was not in nested.
		value.setParentNode(null);
	}

	public void attachNested(CoreAssetConfig value) {
		// Upstream links go one way only: the other unit's parent link is not touched.
		upstream.add(value);
	}

	public void setCount(int count) {
		put("count", Integer.toString(count));
	}

	public void detachNested(CoreAssetConfig value) {
		upstream.remove(value);
	}

	public void setIndex(int value) {
		// Sets the type id from the new index as well, as the map constructor does.
		put(INDEX, Integer.toString(value));
		setTypeId(value);
	}

	public List<CoreAssetConfig> getUpstream() {
		return new ArrayList<CoreAssetConfig>(upstream);
	}

	public List<CoreAssetConfig> getDownstream() {
		return new ArrayList<CoreAssetConfig>(nested);
	}

	public CoreAssetConfig getUpstreamAt(int index) {
		return at(upstream, index);
	}

	public CoreAssetConfig getDownstreamAt(int index) {
		return at(nested, index);
	}

	public UnitConfiguration getUnitConfig() {
		return unitConfig;
	}

	/**
	 * Writes the same field as setSiteData, which readUnits uses.
	 */
	public void setSiteInfo(BtsConfiguration siteInfo) {
		this.siteData = siteInfo;
	}

	public BtsConfiguration getSiteInfo() {
		return siteData;
	}

	public boolean isUiEnabled() {
		// True only when the unit is active and enabled is exactly TRUE: an active unit with
		// enabled null gives false.
		return active && Boolean.TRUE.equals(enabled);
	}

	public void setStatus(UnitConfiguration status) {
		this.unitConfig = status;
	}

	/**
	 * Returns the same field as getParent.
	 */
	public CoreAssetConfig getParentNode() {
		return parentNode;
	}

	public void setParentNode(CoreAssetConfig parent) {
		this.parentNode = parent;
	}

	public void setActive(boolean value) {
		this.active = value;
		connect();
	}

	public void setWidth(int value) {
		put("width", Integer.toString(value));
	}

	public void setAddress(String value) {
		put("address", value);
	}

	public void setHeight(int value) {
		put("height", Integer.toString(value));
	}

	public void setNote(String value) {
		put("note", value);
	}

	public String toString() {
		return getTitle();
	}
}
