package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents a sub section of the BTS configuration.
 */
public interface ConfigurationSection extends ConfigurationSettings {
}
