package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The common interface for representing different configuration nodes
 * 
 *
 */
public interface CoreAssetConfig  extends ConfigurationSettings{

	public static final int VALUE_52 = 52;
	public static final int VALUE_53 = 53;
	public static final int VALUE_54 = 54;
	public static final int VALUE_58 = 58;
	public static final int VALUE_59 = 59;
	public static final int VALUE_27 = 27;
	public static final int VALUE_28 = 28;
	public static final int VALUE_29 = 29;
	public static final int VALUE_30 = 30;
	public static final int VALUE_31 = 31;
	public static final int VALUE_32 = 32;
	public static final int VALUE_33 = 33;
	public static final int VALUE_55 = 55;
	public static final int VALUE_57 = 57;
	public static final int VALUE_62 = 62;
	public static final int VALUE_37 = 37;
	public static final int VALUE_38 = 38;
	public static final int VALUE_39 = 39;
	public static final int VALUE_40 = 40;
	public static final int VALUE_41 = 41;
	public static final int VALUE_36 = 36;
	public static final int VALUE_67 = 67;
	public static final int VALUE_66 = 66;
	public static final int VALUE_68 = 68;
	public static final int VALUE_69 = 69;
	public static final int VALUE_70 = 70;
	public static final int VALUE_71 = 71;
	
	/**
	 * Get all the cells configured with the node
	 * 
	 * @return
	 */
	public List<CellConfiguration> getChildren();
	
	
	public CellConfiguration getChild(int index);

	/**
	 * Get the slave index of the node
	 * 
	 * @return
	 */
	public int getCount();
	
	
	
	
	/**
	 * Get the short name of the element
	 * @return
	 */
	public String getShortName();
	
	/**
	 * Get index of the node
	 * 
	 * @return
	 */
	public int getIndex();
	
	/**
	 * Get short name of the node that has to displayed in GUI
	 * 
	 * @return
	 */
	public String getLabel();
	
	/**
	 * Get the count of the number of nodes
	 * 
	 * @return
	 */
	public int getSize();
	
	/**
	 * Get the title of the element
	 * 
	 * @return
	 */
	public String getTitle();
	
	/**
	 * Get the description of the element
	 * 
	 * @return
	 */
	public String getDescription();
	
	/**
	 * Get the product code of the element
	 * 
	 * @return
	 */
	public String getCode();
	
	/**
	 * Get the order of the node
	 * 
	 * @return
	 */
	public int getOrder();
	
	/**
	 * Get the key to identity the element
	 * 
	 * @return
	 */
	public String getKey();
	
	/**
	 * Get the element type
	 * 
	 * @return
	 */
	public String getType();
	
	/**
	 * Get the status of the node
	 * 
	 * @return
	 */
	public int getStatus();
	
	/**
	 * Get the width of the element
	 * 
	 * @return
	 */
	public int getWidth();
	
	/**
	 * Get the height of the element
	 * 
	 * @return
	 */
	public int getHeight();
	
	/**
	 * Get the depth of the element
	 * 
	 * @return
	 */
	public int getDepth();
	
	/**
	 * Get the parent node
	 * 
	 * @return
	 */
	public CoreAssetConfig getParent();
	
	/**
	 * Get sub items of the node
	 * @return
	 */
	public List<ConfigurationInfo> getSubItems();
	
	/**
	 * Get sub item of the node for the given index
	 * 
	 * @param index
	 * @return
	 */
	public ConfigurationInfo getSubItem(int index);
	
	/**
	 * Get alias of the element
	 * 
	 * @return
	 */
	public String getAlias();
	
	/**
	 * Add target to the listener
	 * 
	 * @param listener
	 */
	public void addTarget(ConfigurationRequestListener listener);
	
	/**
	 * Remove target from listener
	 *  
	 * @param listener
	 */
	public void removeTarget(ConfigurationRequestListener listener);
	
	/**
	 * Set alias for the node
	 * @param alias
	 */
	public void setAlias(String alias);
	
	/**
	 * Get the address of the node
	 * 
	 * @return
	 */
	public String getAddress();
	
	/**
	 * Get position of the node
	 * 
	 * @return
	 */
	public ColorValue getPosition();
	
	/**
	 * Get available ports and the configuration data
	 * 
	 * @return
	 */
	public List<CellConfiguration2> getPages();
	
	/**
	 * Get comment string
	 * 
	 * @return
	 */
	public String getNote();
	
	/**
	 * Get enabled status
	 * 
	 * @return
	 */
	public Boolean getEnabled();
	
	/**
	 *  Set enabled status
	 * 
	 * @param isEnabled
	 */
	public void setEnabled(Boolean isEnabled);
	
	/**
	 * Get frequency band configuration
	 * 
	 * @return
	 */
	public List<CellGroupConfiguration> getRanges();
	
	/**
	 * Get Cell Id1 list
	 * 
	 * @return
	 */
	public List<Integer> getIdList1();
	
	/**
	 * Get cell ID2 list
	 * 
	 * @return
	 */
	public List<Integer> getIdList2();
	
	/**
	 *  Get the radio capacity of RU/BTS
	 * 
	 * @return
	 */
	public int getCapacity();
	
	/**
	 * Add cell configuration
	 * 
	 * @param core
	 */
	public void addCellParam(CellConfiguration core);
	
	/**
	 * Remove cell configuration
	 * 
	 * @param core
	 */
	public void removeCellParam(CellConfiguration core);	
	
	
	/**
	 * Set priority of the node
	 * 
	 * @param value
	 */
	public void setPriority(int value);
	
	/**
	 * Set level2 value of the node
	 * 
	 * @param value
	 */
	public void setLevel2(int value);
	
	/**
	 *  Set unit of the node
	 * 
	 * @param value
	 */
	public void setUnit(String value);
	
	/**
	 * Set location of the node
	 * 
	 * @param value
	 */
	public void setLocation(String value);
	
	/**
	 *  Set detailed info of the node
	 * 
	 * @param value
	 */
	public void setDetail(String value);
	
	/**
	 *  Set remark info of the node
	 * 
	 * @param value
	 */
	public void setRemark(String value);
	
	/**
	 *  Set list of CML items of the node
	 * 
	 * @param items
	 */
	public void setItems(List<CellConfiguration2> items);
	
	/**
	 *  Add one CML item
	 * @param item
	 */
	public void addItem(CellConfiguration2 item);
	
	/**
	 * Remove the CML item
	 * 
	 * @param item
	 */
	public void removeItem(CellConfiguration2 item);
	
	
	/**
	 *  Set slot position of the node
	 * 
	 * @param value
	 */
	public void setSlot(int value);
	
	/**
	 * Get CML item at the given index 
	 * 
	 * @param index
	 * @return
	 */
	public CellConfiguration2 getItemAt(int index);
	
	/**
	 * Add nested node
	 * 
	 * @param value
	 */
	public void addNested(CoreAssetConfig value);
	
	/**
	 *  Remove nested node
	 * 
	 * @param value
	 */	
	public void removeNested(CoreAssetConfig value);
	
	/**
	 *  Attach nested node
	 * 
	 * @param value
	 */
	public void attachNested(CoreAssetConfig value);
	
	/**
	 *  Set slave index to the node
	 * 
	 * @param count
	 */
	public void setCount(int count);
	
	/**
	 *  Detach the nested node
	 * 
	 * @param value
	 */
	public void detachNested(CoreAssetConfig value);
	
	/**
	 * Set index for the node
	 * 
	 * @param value
	 */
	public void setIndex(int value);
	
	/**
	 * Get the list of upstream elements of the node.
	 * 
	 * @return
	 */
	public List<CoreAssetConfig> getUpstream();
	
	/**
	 * Get the list of downstream elements of the node.
	 * 
	 * 
	 * @return
	 */
	public List<CoreAssetConfig> getDownstream();
	
	/**
	 * Get the upstream element for the configured upstream port for given index.
	 * 
	 * @param index
	 * @return
	 */
	public CoreAssetConfig getUpstreamAt(int index);
		
	/**
	 * Get the downstream element for the configured downstream port for given index.
	 * 
	 * @param index
	 * @return
	 */
	public CoreAssetConfig getDownstreamAt(int index);
	
	/**
	 * Get unit configuration of the node
	 * 
	 * @return
	 */
	public UnitConfiguration getUnitConfig();
	
	/**
	 * Set the BTS site of the node.
	 * @param siteInfo
	 *
	 */
	public void setSiteInfo(BtsConfiguration siteInfo);
	
	
	public BtsConfiguration getSiteInfo();
	
	/**
	 * Returns whether the UI is enabled or disabled for the node.
	 * @return
	 */
	
	public boolean isUiEnabled();
	
	public void reset();
	
	
	public void setStatus(UnitConfiguration status);
	
	/**
	 * Get the parent node of the element
	 * @return
	 */
	public CoreAssetConfig getParentNode();
	
	/**
	 * Set the parent node of the element
	 * @param parent
	 */
	public void setParentNode(CoreAssetConfig parent);
	
	/**
	 * Set active status of the node
	 * 
	 * @param value
	 */
	public void setActive(boolean value);
	
	/**
	 *  Set width of the node
	 * 
	 * @param value
	 */
	public void setWidth(int value);
	
	/**
	 * Set address of the node
	 * 
	 * @param value
	 */
	public void setAddress(String value);
	
	/**
	 * Set height of the node
	 * 
	 * @param value
	 */
	public void setHeight(int value);
	
	/**
	 * Set note for the node
	 * 
	 * @param value
	 */
	public void setNote(String value);
}
