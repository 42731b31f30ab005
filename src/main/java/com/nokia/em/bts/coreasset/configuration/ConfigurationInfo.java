package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents data element for configuration info items
 */
public interface ConfigurationInfo extends ConfigurationSettings {

    /**
     * Get short description/title of configuration info
     * @return String label
     */
    public String getLabel();

    /**
     * Get description of configuration info
     * @return String description
     */
    public String getDescription();

    /**
     * Get current status of item
     * @return true if item is enabled
     */
    public boolean isEnabled2();

    /**
     * Get index of item
     * @return int index
     */
    public int getIndex();
}
