package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents data item definition in configuration
 */
public interface ConfigurationItem extends ConfigurationSettings {

    /**
     * Get name of the item
     * @return String name of the item
     */
    public String getLabel();

    /**
     * Get default value of the item
     * @return defaultValue default value of item
     */
    public int getDefaultValue();

    /**
     * Get type of the item
     * @return type of data
     */
    public int getType();

    /**
     * Get minimum value of the item
     * @return minimum value
     */
	int getMinValue();

    public static final int ATTRIBUTE_8 = 8;

    public static final int ATTRIBUTE_7 = 7;
}
