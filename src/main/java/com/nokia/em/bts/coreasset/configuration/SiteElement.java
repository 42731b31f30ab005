package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * What the elements of the site model (site, unit, cell, cell group) share: the handle, the values
 * taken over from other settings, the numbers read from the values and the look-ups in their lists.
 */
abstract class SiteElement extends BaseConfiguration {

	SiteElement(SiteController controller, int id) {
		super(controller, id, 0);
		setEditable(true);
	}

	public Object getHandle() {
		return this;
	}

	void configure(ConfigurationSettings basis) {
		replaceAll(basis.getProperties());
	}

	/**
	 * Reads a value as a number: -1 where it is missing or empty.
	 */
	int number(String key) {
		String value = getProperty(key);
		return value == null || value.length() == 0 ? -1 : Integer.parseInt(value);
	}

	/**
	 * Sets a value and tells the change listeners.
	 */
	void put(String key, String value) {
		parameters.put(key, value);
		connect();
	}

	/**
	 * Gets the entry of the list at the position, or null where the list has none.
	 */
	static <T> T at(List<T> list, int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	/**
	 * Gets the unit of the list with the index, or null.
	 */
	static CoreAssetConfig unitAt(List<CoreAssetConfig> units, int index) {
		for (CoreAssetConfig unit : units) {
			if (unit.getIndex() == index) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Gets the unit of the list with the label, or null.
	 */
	static CoreAssetConfig unitNamed(List<CoreAssetConfig> units, String name) {
		for (CoreAssetConfig unit : units) {
			if (name.equals(unit.getLabel())) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Gets the cell group of the list with the id, or null.
	 */
	static CellConfiguration groupAt(List<CellConfiguration> groups, int id) {
		for (CellConfiguration group : groups) {
			if (group.getIdentifier() == id) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Gets the ids of the cell groups of the list.
	 */
	static List<Integer> groupIds(List<CellConfiguration> groups) {
		List<Integer> ids = new ArrayList<Integer>();
		for (CellConfiguration group : groups) {
			ids.add(Integer.valueOf(group.getIdentifier()));
		}
		return ids;
	}
}
