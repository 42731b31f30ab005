/*
 * Empty onActivated and onDeactivated bodies let a subclass override just one of the two events.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Simple implementation of ConfigurationListener 
 */
public abstract class ConfigurationListenerAdapter implements ConfigurationListener {

	@Override
	public void onActivated() {
	}

	@Override
	public void onDeactivated() {
	}
}
