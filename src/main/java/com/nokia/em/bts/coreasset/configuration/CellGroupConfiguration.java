/*
 * Declares the contract for a group of cell configurations. It extends the shared settings
 * contract with id sets, a node-entry list and a position-indexed list of member cells.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

public interface CellGroupConfiguration extends ConfigurationSettings {
	Set<Integer> getIdSet();
	Set<Integer> getActiveIdSet();
	
	void addNode(CoreAssetConfig entry);
	void removeNode(CoreAssetConfig entry);
	void setPriority(int value);
	CoreAssetConfig getNode(int position);
	CoreAssetConfig getNodeByName(String name);
	List<CoreAssetConfig> getNodeList();
	
	void addMember(CellConfiguration2 entry);
	void removeMember(CellConfiguration2 entry);
	void setSize(int capacity);
	CellConfiguration2 getMember(int position);
	/**
	 * Returns a CellConfiguration2 for the position, like getMember, but under a separate name.
	 */
	CellConfiguration2 selectMember(int position);
	/**
	 * The parent is itself a group, so groups can nest.
	 */
	CellGroupConfiguration getParent();
	List<CellConfiguration2> getMembers();
	void clearMembers();
	
	String getKind();
	int getCount();
}
