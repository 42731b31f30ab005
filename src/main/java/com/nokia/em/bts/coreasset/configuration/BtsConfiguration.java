package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Represents top level configuration within BTS.
 */

public interface BtsConfiguration extends ConfigurationSettings {

    /**
     * Adds a listener to this configuration.
     * @param listener the listener to add
     */
    public void addListener(ConfigurationRequestListener listener);

    /**
     * Removes a listener from this configuration.
     * @param listener the listener to remove
     */
    public void removeListener(ConfigurationRequestListener listener);

    /**
     * Get top level configuration items.
     * @return List<CellConfiguration2> parent items
     */
    public List<CellConfiguration2> getItems();

    /**
     * Get top level (parent) configuration item
     * by offset within list.
     * @return parent configuration item
     */
    public CellConfiguration2 getItemAt(int index);

    /**
     * Get version number for configuration database.
     * @return int version
     */
    public int getVersion();

    /**
     * Get number of top level (parent) configuration items. 
     * @return items count
     */
    public int getCount();

    /**
     * Get parent configuration.
     * @return parent configuration
     */
    public BtsConfiguration getParent();

    /**
     * Get state of configuration.
     * @return int state of configuration
     */
    public int getState();

    /**
     * Get mode of this configuration.
     * @return int mode
     */
    public int getMode2();

    /**
     * Get name of the configured BTS unit
     * @return String name
     */
    public String getBtsName();

    /**
     * Get description set for this configuration
     * @return String description
     */
    public String getDescription();

    /**
     * Get priority of configuration.
     * @return int priority
     */
    public int getPriority();

    /**
     * Label of configuration
     * @return String label
     */
    public String getLabel();

    /**
     * Get code of configuration
     * @return String code
     */
    public String getCode();

    /**
     * Get title of configuration.
     * @return String title
     */
    public String getTitle();

    /**
     * Get slot configuration for specific slot.
     * @param slotNbr slot number
     * @return slot configuration for given slot
     */
    public UnitConfiguration getSlot(int slotNbr);

    /**
     * Get all current slot configurations.
     * @return List<UnitConfiguration> of slot configurations
     */
    public List<UnitConfiguration> getSlots();

    /**
     * Get slot configuration set as default
     * @return default slot configuration
     */
    public UnitConfiguration getDefaultSlot();

    /**
     * Returns associated raw-list
     * @return raw-list
     */
    public List getRawList();

    /**
     * Get all current top level groups defined in configuration.
     * @return List<CellConfiguration> of groups
     */
    public List<CellConfiguration> getGroups();

    public CellConfiguration getGroupAt(int sgn);

    /**
     * Return section by group index
     * @param groupIndex index number of group
     * @return ConfigurationSection for given index
     */
    public ConfigurationSection getSection(int groupIndex);

    /**
     * Return section by sector number and group index
     * @param sectorNumber sector number
     * @param groupIndex index of group
     * @return ConfigurationSection for given index
     */
    public ConfigurationSection getSectionAt(int sectorNumber, int groupIndex);

    /**
     * Get binding by item offset
     * @param index item offset
     * @return binding
     */
    public WritableConfigurationItem getBinding(int index);

    /**
     * Get binding by sector number and item index
     * @param sectorNumber sector number
     * @param glid item index
     * @return binding
     */
    public WritableConfigurationItem findBinding(int sectorNumber, int glid);

    /**
     * Add new binding.
     * @param icfg binding to add
     */
    public void addBinding(WritableConfigurationItem icfg);

    public void removeBinding(WritableConfigurationItem icfg);

    /**
     * Add new section.
     * @param section new sub section
     */
    public void addSection(ConfigurationSection section);

    /**
     * Remove section.
     * @param section sub section to remove
     */
    public void removeSection(ConfigurationSection section);

    /**
     * Returns current timeout value set for configuration
     * @return int timeout
     */
    public int getTimeout();

    /**
     * A region to which configuration applies
     * @return a region code
     */
    public String getRegion();

    /**
     * Maximum number of retries
     * @return int retry attempts count
     */
    public int getRetryCount();

    /**
     * Configuration base offset
     * @return int base offset
     */
    public int getBaseOffset();

    /**
     * Get main frequency
     * @return main frequency
     */
    public int getFrequency();

    /**
     * Owner of the BTS configuration
     * @return the owner of configuration
     */
    public String getOwner();

    /**
     * Get power level of configuration
     * @return power level
     */
    public int getLevel();

    /**
     * Get scale value of configuration
     * @return scale value
     */
    public float getScale();

    /**
     * Get Time Zone configured
     * @return TimeZone existing timezone
     */
    public TimeZone getTimeZone();

    /**
     * Get start hour.
     * @return int start hour
     */
    public int getStartHour();

    /**
     * Get end hour.
     * @return int end hour
     */
    public int getEndHour();

    /**
     * Get set of flags defined over groups.
     * @return Set<CellGroupConfiguration> set of flags
     */
    public Set<CellGroupConfiguration> getFlags();

    public void setItems(List<CellConfiguration2> list);

    public void addItem(CellConfiguration2 item);

    public void removeItem(CellConfiguration2 item);

    public void removeItemAt(int ridx);

    public void clear();

    public void normalize();

    public CellConfiguration2 findItemAt(int glid);

    public void addFlag(CellGroupConfiguration flag);

    public void removeFlag(CellGroupConfiguration flag);

    /**
     * Set mode for configuration.
     * @param mode new mode of configuration
     */
    public void setMode2(int mode);

    /**
     * Flag at specific offset in list
     * @return Flag
     */
    public CellGroupConfiguration getFlag(int nfg);

    /**
     * Set priority value
     * @param priority int priority
     */
    public void setPriority(int priority);

    public void addSlot(UnitConfiguration slc);

    public void removeSlot(UnitConfiguration slc);

    public CoreAssetConfig getSetting(int idx);

    public List<CoreAssetConfig> findSettings(String name);

    public CoreAssetConfig getSettingByName(String name);

    public CoreAssetConfig findSetting(String name);

    public CoreAssetConfig getSettingOrNull(String name);

    public void reset2();

    public int getChecksum();

	static final int VALUE_60 = 60;
	static final int VALUE_59 = 59;
	static final int VALUE_66 = 66;
	static final int VALUE_65 = 65;
	static final int VALUE_57 = 57;
	static final int TYPE_CODE_55 = 55;
	static final int VALUE_62 = 62;
	static final int VALUE_42 = 42;
	static final int VALUE_41 = 41;
	static final int VALUE_40 = 40;
	static final int VALUE_39 = 39;
	static final int VALUE_38 = 38;
	static final int VALUE_37 = 37;
	static final int VALUE_36 = 36;
	
	static final float UNSET_FLOAT = -999.0000F;
	static final int UNSET_INT = -1;

	static final int VALUE_76 = 76;
	static final int VALUE_75 = 75;
	static final int VALUE_74 = 74;
	static final int VALUE_73 = 73;
	static final int VALUE_72 = 72;
	static final int VALUE_61 = 61;
}
