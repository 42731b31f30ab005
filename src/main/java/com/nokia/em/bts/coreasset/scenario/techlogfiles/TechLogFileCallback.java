package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The callback of a tech log file scenario as the scenario factory takes it
 */
public interface TechLogFileCallback extends ScenarioCallback {
}
