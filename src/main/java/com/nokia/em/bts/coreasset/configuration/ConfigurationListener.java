package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener for configuration events.
 */
public interface ConfigurationListener extends EventListener {

    /**
     * Called when configuration has been activated
     */
    public abstract void onActivated();

    /**
     * Called when configuration has been deactivated
     */
    public abstract void onDeactivated();
}
