/*
 * Holds the site model built from the BTS replies: site values, units, cells and cell groups, plus
 * slots, bindings, sections and flags that callers add. readUnits fills the site values and units.
 * readCells then adds cells, hangs each cell on the unit with its unit index and links cell groups
 * to cells by rank, so units must be read first. Each element read from a reply also goes into
 * rawList in reading order. Most list getters return copies, and changes that alter the cells or
 * units call connect so change listeners hear of them.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * The site model of a BTS: its units, cells and cell groups as the BTS reported them.
 */
public class SiteConfiguration extends CellContainer implements BtsConfiguration {

	static final String SITE = "site";
	static final String UNIT = "unit";
	static final String CELL = "cell";
	static final String GROUP = "group";
	static final String RAT = "rat";
	static final String CABINET = "cabinet";

	private final List<ConfigurationRequestListener> listeners = new Vector<ConfigurationRequestListener>();
	private final List<CoreAssetConfig> units = new Vector<CoreAssetConfig>();
	private final List<UnitConfiguration> slots = new Vector<UnitConfiguration>();
	private final List<CellConfiguration> groups = new Vector<CellConfiguration>();
	private final List<WritableConfigurationItem> bindings = new Vector<WritableConfigurationItem>();
	private final List<ConfigurationSection> sections = new Vector<ConfigurationSection>();
	private final Set<CellGroupConfiguration> flags = new LinkedHashSet<CellGroupConfiguration>();
	/**
	 * Units, cells and groups of every kind, in the order they were read or added; clear empties
	 * it, but removeItemAt leaves it as it is.
	 */
	private final List<Object> rawList = new Vector<Object>();
	/**
	 * These live in fields, not in the site values, so readUnits does not overwrite them and
	 * getChecksum does not include them.
	 */
	private int mode2;
	private int priority;

	public SiteConfiguration(SiteController controller, RatType ratType, String cabinetProductCode) {
		super(controller, 0);
		storeRatType(ratType);
		if (ratType != null) {
			// Stored as the enum constant's name, and only when given; a null rat type or cabinet
			// code leaves that key absent.
			parameters.put(RAT, ratType.name());
		}
		if (cabinetProductCode != null) {
			parameters.put(CABINET, cabinetProductCode);
		}
	}

	/**
	 * Reads the site values and the units of a units reply.
	 */
	void readUnits(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (SITE.equals(child.getNodeName())) {
				replaceAll(FileTools.parseNode(child));
			} else if (UNIT.equals(child.getNodeName())) {
				// Each unit takes its values from the element's parameters and gets a link back to
				// this site before it joins units and rawList.
				Unit unit = new Unit(source, FileTools.parseNode(child));
				unit.setSiteData(this);
				addSetting(unit);
			}
		}
	}

	/**
	 * Reads the cells and the cell groups of a cells reply.
	 */
	void readCells(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (CELL.equals(child.getNodeName())) {
				Cell cell = new Cell(source, FileTools.parseNode(child));
				cell.setSiteInfo(this);
				items.add(cell);
				rawList.add(cell);
				// Finds the unit by its index value, not by list position; a cell whose unit was
				// not read stays in items but belongs to no unit.
				Unit unit = (Unit) getSetting(cell.getUnitIndex());
				if (unit != null) {
					unit.addItem(cell);
				}
			} else if (GROUP.equals(child.getNodeName())) {
				CellGroup group = new CellGroup(source, child);
				groups.add(group);
				rawList.add(group);
				// Only cells already in items are linked, so a group element placed before its
				// cells in the node gets none of them; ids with no matching cell are skipped.
				for (Integer id : group.getIndices()) {
					CellConfiguration2 cell = findItemAt(id.intValue());
					if (cell != null) {
						group.addItem(cell);
						((Cell) cell).addChild(group);
					}
				}
			}
		}
	}

	/**
	 * Adds a unit to the model.
	 */
	void addSetting(CoreAssetConfig unit) {
		units.add(unit);
		rawList.add(unit);
	}

	protected Node createNode(Document doc) {
		return doc.createElement(SITE);
	}

	public void addListener(ConfigurationRequestListener listener) {
		// A listener added twice is kept once; contains compares with equals.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ConfigurationRequestListener listener) {
		listeners.remove(listener);
	}

	public List<CellConfiguration2> getItems() {
		return new ArrayList<CellConfiguration2>(items);
	}

	public int getVersion() {
		return number("version");
	}

	public int getCount() {
		return items.size();
	}

	public BtsConfiguration getParent() {
		return null;
	}

	public int getState() {
		return number("state");
	}

	public int getMode2() {
		return mode2;
	}

	public String getBtsName() {
		return getProperty("name");
	}

	public String getDescription() {
		return getProperty("description");
	}

	public int getPriority() {
		return priority;
	}

	public String getLabel() {
		return getProperty("label");
	}

	public String getCode() {
		return getProperty(CABINET);
	}

	public String getTitle() {
		return getProperty("title");
	}

	public UnitConfiguration getSlot(int slotNbr) {
		return at(slots, slotNbr);
	}

	public List<UnitConfiguration> getSlots() {
		return new ArrayList<UnitConfiguration>(slots);
	}

	public UnitConfiguration getDefaultSlot() {
		return getSlot(0);
	}

	/**
	 * Returns the list itself, not a copy as the other list getters do, so changes made by a
	 * caller reach the model.
	 */
	public List getRawList() {
		return rawList;
	}

	public List<CellConfiguration> getGroups() {
		return new ArrayList<CellConfiguration>(groups);
	}

	public CellConfiguration getGroupAt(int sgn) {
		// Looks the group up by its identifier, not by list position.
		return groupAt(groups, sgn);
	}

	public ConfigurationSection getSection(int groupIndex) {
		return at(sections, groupIndex);
	}

	public ConfigurationSection getSectionAt(int sectorNumber, int groupIndex) {
		// Sections form one flat list laid out sector by sector, with one entry per group: with 3
		// groups, sector 2 and group 1 give position 2*3+1 = 7. A position out of range gives
		// null.
		return getSection(sectorNumber * groups.size() + groupIndex);
	}

	public WritableConfigurationItem getBinding(int index) {
		return at(bindings, index);
	}

	public WritableConfigurationItem findBinding(int sectorNumber, int glid) {
		for (WritableConfigurationItem binding : bindings) {
			// The first binding whose mode equals glid and whose size equals sectorNumber wins;
			// null when none matches.
			if (binding.getMode() == glid && binding.size() == sectorNumber) {
				return binding;
			}
		}
		return null;
	}

	public void addBinding(WritableConfigurationItem icfg) {
		bindings.add(icfg);
	}

	public void removeBinding(WritableConfigurationItem icfg) {
		bindings.remove(icfg);
	}

	public void addSection(ConfigurationSection section) {
		sections.add(section);
	}

	public void removeSection(ConfigurationSection section) {
		sections.remove(section);
	}

	public int getTimeout() {
		return number("timeout");
	}

	public String getRegion() {
		return getProperty("region");
	}

	public int getRetryCount() {
		return number("retryCount");
	}

	public int getBaseOffset() {
		return number("baseOffset");
	}

	public int getFrequency() {
		return number("frequency");
	}

	public String getOwner() {
		return getProperty("owner");
	}

	public int getLevel() {
		return number("level");
	}

	public float getScale() {
		String value = getProperty("scale");
		// A value that is not a number makes Float.parseFloat throw NumberFormatException.
		return value == null ? UNSET_FLOAT : Float.parseFloat(value);
	}

	public TimeZone getTimeZone() {
		String value = getProperty("timeZone");
		// TimeZone.getTimeZone gives GMT for an ID it does not know, so only a missing value
		// yields null.
		return value == null ? null : TimeZone.getTimeZone(value);
	}

	public int getStartHour() {
		return number("startHour");
	}

	public int getEndHour() {
		return number("endHour");
	}

	public Set<CellGroupConfiguration> getFlags() {
		return Collections.unmodifiableSet(flags);
	}

	public void removeItemAt(int ridx) {
		// Removes by position in items, then tells change listeners; rawList keeps the cell.
		items.remove(ridx);
		connect();
	}

	public void clear() {
		// Empties only units, slots, items, groups and rawList; bindings, sections, flags and
		// listeners stay.
		units.clear();
		slots.clear();
		items.clear();
		groups.clear();
		rawList.clear();
		connect();
	}

	public void normalize() {
		// Reorders units and cells in place. Lookups by index, rank or identifier give the same
		// results, but positions in both lists and the getChecksum result change, while rawList
		// keeps reading order.
		Collections.sort(units, CoreAssetComparator.getInstance());
		Collections.sort(items, new CellOrderComparator());
	}

	public CellConfiguration2 findItemAt(int glid) {
		for (CellConfiguration2 item : items) {
			if (item.getRank() == glid) {
				return item;
			}
		}
		return null;
	}

	public void addFlag(CellGroupConfiguration flag) {
		flags.add(flag);
	}

	public void removeFlag(CellGroupConfiguration flag) {
		flags.remove(flag);
	}

	public void setMode2(int mode) {
		this.mode2 = mode;
	}

	public CellGroupConfiguration getFlag(int nfg) {
		// Copies the set into a list in insertion order, so position n is the n-th flag added that
		// is still present.
		return at(new ArrayList<CellGroupConfiguration>(flags), nfg);
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void addSlot(UnitConfiguration slc) {
		slots.add(slc);
	}

	public void removeSlot(UnitConfiguration slc) {
		slots.remove(slc);
	}

	public CoreAssetConfig getSetting(int idx) {
		return unitAt(units, idx);
	}

	public List<CoreAssetConfig> findSettings(String name) {
		List<CoreAssetConfig> found = new ArrayList<CoreAssetConfig>();
		for (CoreAssetConfig unit : units) {
			// A unit matches on its code or its label; a null name throws NullPointerException
			// here, which getSettingOrNull avoids.
			if (name.equals(unit.getCode()) || name.equals(unit.getLabel())) {
				found.add(unit);
			}
		}
		return found;
	}

	public CoreAssetConfig getSettingByName(String name) {
		// Matches on the label only, unlike findSetting, which also accepts the code.
		return unitNamed(units, name);
	}

	public CoreAssetConfig findSetting(String name) {
		List<CoreAssetConfig> found = findSettings(name);
		return found.isEmpty() ? null : found.get(0);
	}

	public CoreAssetConfig getSettingOrNull(String name) {
		return name == null ? null : findSetting(name);
	}

	public void reset2() {
		listeners.clear();
		reset();
	}

	public int getChecksum() {
		// Starts from the site values' hash, then folds in each unit's and then each cell's value
		// hash as h = 31*h + x, wrapping on overflow. Site hash 5 and one unit with hash 2 give
		// 5*31+2 = 157. The result depends on list order and leaves out groups, slots and fields.
		int checksum = parameters.hashCode();
		for (CoreAssetConfig unit : units) {
			checksum = 31 * checksum + unit.getProperties().hashCode();
		}
		for (CellConfiguration2 item : items) {
			checksum = 31 * checksum + item.getProperties().hashCode();
		}
		return checksum;
	}

	/**
	 * Reads a site value as a number: -1 where it is missing; unlike the other elements' values, an empty
	 * one is not read as missing.
	 */
	int number(String key) {
		String value = getProperty(key);
		return value == null ? UNSET_INT : Integer.parseInt(value);
	}

}
