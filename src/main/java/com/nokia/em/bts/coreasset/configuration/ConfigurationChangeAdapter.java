/*
 * Implements all six ConfigurationChangeListener callbacks as empty methods, so subclasses
 * override only the notifications they need.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Implementation to simplify configuration change listener
 */
public abstract class ConfigurationChangeAdapter implements ConfigurationChangeListener {

	@Override
	public void onPairChanged(int pairType, int pairIndex) {
	}

	@Override
	public void onConfigChanged(ConfigurationSettings config) {
	}

	@Override
	public void onRangeChanged(int min, int max) {
	}

	@Override
	public void onModeChanged(int mode) {
	}

	@Override
	public void onSaved() {
	}

	@Override
	public void onReset() {
	}
}
