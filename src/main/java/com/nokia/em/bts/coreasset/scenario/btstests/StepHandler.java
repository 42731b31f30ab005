package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the step codes reported while a scenario is running.
 */
public interface StepHandler {
    /**
     * Handles incoming step code while running scenario
     * 
     * @param code code of the step
     */
    void handleStep(int code);
}
