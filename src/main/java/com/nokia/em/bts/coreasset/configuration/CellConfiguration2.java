/*
 * Declares the contract for a cell-level configuration object. It extends the shared settings
 * contract with id lists, value-range accessors, a list of node entries and a list of child cell
 * configurations. Each cell links to its owning group and to its site configuration. It also
 * exposes a rank, which CellOrderComparator uses as its sort key.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface CellConfiguration2 extends ConfigurationSettings {
	/**
	 * Interface fields, so each is implicitly public static final and visible to every implementer
	 * without qualification.
	 */
	public final static int codeFiftyFive=55;
	public final static int codeFiftySeven=57;
	public final static int codeSixtyTwo=62;
	public final static int codeTwentySeven=27;
	public final static int codeTwentyEight=28;
	public final static int codeFortySix=46;
	public final static int codeFortySeven=47;
	public final static int codeFortyEightCell=48;
	public final static int codeFiftyTwo=52;
	public final static int codeFiftyThree=53;
	public final static int codeFiftyFour=54;
	public final static int codeFiftyEight=58;
	public final static int codeFortyNine=49;
	public final static int codeFifty=50;
	public final static int codeSixtyThree=63;
	
	List<Integer> getIds();
	List<Integer> getActiveIds();
	List<CoreAssetConfig> getNodes();
	/**
	 * Both take a ConfigurationRequestListener, the callback type whose onConfirmed, onRejected,
	 * onSuccess and onError methods the scenario request tasks in this package invoke.
	 */
	void applyState(ConfigurationRequestListener listener, int id);
	void revertState(ConfigurationRequestListener listener, int id);
	int getMinValue();
	int getMaxValue();
	int getCount();
	int getOffset();
	int getLimit();
	int getStep();
	String getKind();
	BtsConfiguration getSiteInfo();
	void setSiteInfo(BtsConfiguration siteInfo);
	int[] getValues();
	CellConfiguration2 getNext();
	CellGroupConfiguration getOwner();
	
	void addNode(CoreAssetConfig entry);
	void removeNode(CoreAssetConfig entry);
	void setPriority(int value);
	CoreAssetConfig getNode(int position);
	CoreAssetConfig getNodeByName(String name);
	List<CoreAssetConfig> getAllNodes();

	/**
	 * Children are typed CellConfiguration, unlike the owner and next links, which use this
	 * interface.
	 */
	void addChild(CellConfiguration entry);
	void removeChild(CellConfiguration entry);
	void setSize(int capacity);
	CellConfiguration getChild(int position);
	List<CellConfiguration> getChildren();
	void selectChild(int value);
	void unselectAll();
	/**
	 * The rank is the only key CellOrderComparator compares: lower ranks sort first, and equal
	 * ranks compare as 0.
	 */
	void setRank(int rank);
	int getRank();
}
