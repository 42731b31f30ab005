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

    @Override
    public void onStepResult(int arg0, int arg1) {
        
    }

    @Override
    public void onMessage(String message) {
        
        
    }

    @Override
    public void onStateChanged(boolean arg0) {
        
    }

    @Override
    public void onProgress(String arg0, int arg1, int arg2) {
        
    }

    @Override
    public void onStarted() {
        
    }

}
