/*
 * Contract for a unit-level configuration. It extends the shared settings contract with a slot,
 * label, description, identifier, parent unit and site data, plus a list of child entries that can
 * be looked up by position, name or color.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface UnitConfiguration extends ConfigurationSettings {
	void setSlot(int slot);
	String getLabel();
	UnitConfiguration getParent();
	BtsConfiguration getSiteData();
	String getDescription();
	String getIdentifier();
	List<CoreAssetConfig> getUnits(); 
	
	/**
	 * findUnits takes a boolean byColor flag, while findUnit and findUnitsOf filter by a
	 * ColorValue.
	 */
	List<CoreAssetConfig> findUnits(boolean byColor);
	CoreAssetConfig getUnit(int position);
	CoreAssetConfig findUnit(ColorValue color);
	List<CoreAssetConfig> findUnitsOf(ColorValue color);
	void addUnit(CoreAssetConfig entry);
	void removeUnit(CoreAssetConfig entry);
	void setCapacity(int capacity);
	CoreAssetConfig getUnitByName(String name);
	void setSiteData(BtsConfiguration siteData);
	void setDescription(String description);
	void clearUnits();
}
