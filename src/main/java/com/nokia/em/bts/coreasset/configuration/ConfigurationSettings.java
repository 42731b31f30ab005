/*
 * Base contract shared by the cell, group and unit configuration interfaces in this package. It
 * covers connect and disconnect, change-listener registration, a string key/value property store,
 * mode and level settings, and a name with reset. It extends MasterComponent, so every
 * configuration type is also one.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import com.nokia.em.bts.rp.master.MasterComponent;

public interface ConfigurationSettings extends MasterComponent {
	
	void connect();
	void disconnect();
	void setRange(int min, int max);
	void removeRange(int min, int max);
	/**
	 * addItem and removeItem register and unregister ConfigurationChangeListener instances.
	 */
	void addItem(ConfigurationChangeListener l);
	void removeItem(ConfigurationChangeListener l);
	
	int size();
	/**
	 * keys, getProperty, getProperties, setProperty, putAll and replaceAll together form the
	 * property store, keyed and valued by strings.
	 */
	Iterator<String> keys();
	String getProperty(String key);
	Map<String, String> getProperties();
	void setProperty(String key, String value);
	void putAll(Map<String, String> entries);
	void replaceAll(Map<String, String> entries);
	
	Object getHandle();
	boolean isEnabled();
	void setMode(int value);
	int getMode();
	void setLevel(int value);
	
	/**
	 * Returns a raw Vector, so callers must cast its elements.
	 */
	Vector getEntries();
	
	String getName();
	void reset();
	/**
	 * Integer constants inherited by every sub-interface, including CellConfiguration2,
	 * CellGroupConfiguration and UnitConfiguration.
	 */
	final static int codeThree=3;
	final static int codeFour=4;
	final static int codeFive=5;
	final static int codeTen=10;
	final static int codeEleven=11;
	final static int codeTwelve=12;
	final static int codeThirteen=13;
	final static int codeFourteen=14;
	final static int codeFortyEight=48;
	final static int codeTwentyTwo=22;
	final static int codeTwentyThree=23;
	final static int codeTwentyFour = 24;
	final static int codeSeventySeven=77;
	final static int codeSeventyEight=78;
}
