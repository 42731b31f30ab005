package com.nokia.em.bts.coreasset.configuration;

/**
 * Notification events for configuration modification
 */
public interface ConfigurationChangeListener {

	public static final int VALUE_85 = 85;

	/**
	 * Called when mode changes
	 */
	public void onModeChanged(int mode);

	/**
	 * Called when configuration index pair changes. 
	 * @param pairType type of the pair
	 * @param pairIndex new index of the pair
	 */
	public void onPairChanged(int pairType, int pairIndex);

	/**
	 * Called when configuration range changes. 
	 * @param startIdx start of range
	 * @param endIdx end of range
	 */
	public void onRangeChanged(int startIdx, int endIdx);

	/**
	 * Called when configuration item has been modified
	 * @param configItem modified item
	 */
	public void onConfigChanged(ConfigurationSettings configItem);
	/**
	 * Called when configuration has been saved
	 */
	public void onSaved();

	/**
	 * Called when configuration has been reset.
	 */
	public void onReset();
}
