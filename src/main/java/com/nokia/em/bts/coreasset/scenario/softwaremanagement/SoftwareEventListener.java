package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Listener of the software events of the BTS: the start, the steps, and the end with the software version.
 */
public interface SoftwareEventListener extends ScenarioListener {
}
