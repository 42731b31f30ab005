package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Vector;

/**
 * A site element that holds cells (the site, a unit, a cell group): its list of cells and how the list
 * changes; the change listeners hear of each change.
 */
abstract class CellContainer extends SiteElement {

	final List<CellConfiguration2> items = new Vector<CellConfiguration2>();

	CellContainer(SiteController controller, int id) {
		super(controller, id);
	}

	public void setItems(List<CellConfiguration2> list) {
		items.clear();
		items.addAll(list);
		connect();
	}

	public void addItem(CellConfiguration2 item) {
		items.add(item);
		connect();
	}

	public void removeItem(CellConfiguration2 item) {
		items.remove(item);
		connect();
	}

	public CellConfiguration2 getItemAt(int index) {
		return at(items, index);
	}
}
