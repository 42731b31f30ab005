package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents limit section in configuration.
 */
public interface ConfigurationLimits extends ConfigurationSettings {

    /**
     * Get minimum index number,
     * e.g. lowest possible number.
     * @return int minimum index
     */
    public int getMinIndex();

    /**
     * Get maximum number,
     * e.g. highest possible number.
     * @return int maximum index
     */
    public int getMaxIndex();
	
    /**
     * Get current step for iterating through
     * available items.
     * @return int step for iterating
     */
    public int getStep();

    /**
     * Returns maximum count of items.
     * @return int capacity
     */
    public int getCapacity();

    /**
     * Returns current limitation to be applied
     * when requesting items from BTS.
     * @return int current item count limit
     */
    public int getLimit();

    /**
     * Value of DEFAULT_LIMIT = 9
     */
    static final int DEFAULT_LIMIT = 9;
	
}
