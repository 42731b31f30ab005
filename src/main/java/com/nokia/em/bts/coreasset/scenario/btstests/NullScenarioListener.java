/*
 * Listener whose callbacks all do nothing. BtsScenarioRunner puts it in place of a null listener,
 * so step, error and progress events can be sent without checking for null.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Scenario listener that ignores all events.
 */
public class NullScenarioListener implements ScenarioListener {

    @Override
    public void onFileReady(File file) {
        
    }

    @Override
    public void onStep(int code) {
        
    }

    @Override
    public void onWarning(int code) {
        
    }

    @Override
    public void onError(int code) {
        
    }

    /**
     * Step results are dropped without being stored, so repeated or out-of-order calls have no
     * effect.
     */
    @Override
    public void onStepResult(int scenarioId, int count) {
        
    }

    @Override
    public void onMessage(String message) {
        
        
    }

    @Override
    public void onStateChanged(boolean flag) {
        
    }

    @Override
    public void onProgress(String id, int current, int max) {
        
    }

    @Override
    public void onStarted() {
        
    }

}
