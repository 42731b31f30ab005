package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Specifies group of configuration data.
 */
public interface CellConfiguration extends ConfigurationSettings {

    /**
     * Adds a listener to this record.
     * @param listener the listener to add
     */
    public void addRecord(ConfigurationRequestListener listener);

    /**
     * Removes a listener from this record.
     * @param listener the listener to remove
     */
    public void removeRecord(ConfigurationRequestListener listener);

    /**
     * Get id for group
     */
    public int getIdentifier();

    /**
     * Get parent group
     * @return parent group
     */
    public CellConfiguration getParentGroup();

    /**
     * Get number of items in group
     * @return count of items in group
     */
    public int getSize();

    /**
     * Numeric key for the group
     * @return group key
     */
    public int getKey();

    /**
     * Secondary key of the group
     */
    public int getSecondaryKey();

    /**
     * Returns existing group name if any.
     * @return name
     */
    public String getGroupName();

    /**
     * Checks whether group has item at index
     * @return true in case of item at index
     */
    public boolean hasItem(int index);

    /**
     * Set an optional group name for this group
     * @param name group name
     */
    public void setGroupName(String name);

    /**
     * Get total count of available alarms
     */
    public int getAlarmCount();

    /**
     * Obtain indexes used within this record
     * @return List<Integer> indexes
     */
    public List<Integer> getIndices();

    /**
     * Set items for group.
     */
    public void setItems(List<CellConfiguration2> items);

    /**
     * Add item to the group
     */
    public void addItem(CellConfiguration2 item);

    /**
     * Remove item from group
     */
    public void removeItem(CellConfiguration2 item);

    /**
     * Remove item from specific location
     */
    public void removeItemAt(int index);

    /**
     * Get item at specific location.
     * @param index location offset
     * @return item at index
     */
    public CellConfiguration2 getItemAt(int index);

    /**
     * Retrieve all included items
     * @return List of included items
     */
    public List<CellConfiguration2> getAllItems();

    /**
     * Set optional setting of this group
     */
    public void setSetting(CoreAssetConfig setting);

    public CoreAssetConfig getSetting();

    /**
     * Remove all items
     */
    public void clear();

    static final int VALUE_62 = 62;
	static final int VALUE_57 = 57;
	static final int VALUE_55 = 55;
	static final int VALUE_58 = 58;
	static final int VALUE_54 = 54;
	static final int VALUE_53 = 53;
	static final int VALUE_52 = 52;
	static final int VALUE_45 = 45;
	static final int VALUE_44 = 44;
	static final int VALUE_28 = 28;
	static final int STATE_27 = 27;
}
