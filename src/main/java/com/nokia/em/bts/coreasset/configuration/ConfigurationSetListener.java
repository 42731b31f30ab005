package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener for configuration set changes.
 */
public interface ConfigurationSetListener extends EventListener {

    /**
     * Called when the configuration set has changed.
     * @param currentConfiguration the current configuration
     */
    public abstract void onSetChanged(BtsConfiguration currentConfiguration);
}
