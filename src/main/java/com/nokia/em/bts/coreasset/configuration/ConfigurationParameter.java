package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents a parameter of a writable configuration item.
 */
public interface ConfigurationParameter extends ConfigurationItem {
}
