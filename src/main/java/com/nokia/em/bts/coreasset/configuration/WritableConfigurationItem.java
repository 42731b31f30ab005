package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents writable data item in configuration.
 */
public interface WritableConfigurationItem extends ConfigurationItem {

    /**
     * Set new value for parameter
     * @param parameter parameter to update
     * @param newValue new value for parameter
     */
    public void setParameter(ConfigurationParameter parameter, int newValue);
}
