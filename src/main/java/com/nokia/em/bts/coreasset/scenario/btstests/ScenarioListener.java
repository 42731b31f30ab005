/*
 * Callback contract for scenario execution: start, progress, step and error notifications, plus
 * the integer codes those callbacks carry. The codes are sent by BtsScenarioRunner, RunnerTask and
 * ScenarioSendTask, and NullScenarioListener implements every method as a no-op.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;
import java.util.EventListener;

/**
 * Receives the events and result codes of a scenario execution.
 */
public interface ScenarioListener extends EventListener {
    
    public void onStarted();
    
    public void onProgress(String id, int current, int max);
    
    /**
     * Receives the CODE_* values below, for example CODE_STEP_10 when the BTS reports step 58.
     */
    public void onStep(int code);
    
    public void onStepResult(int scenarioId, int count);
    
    /**
     * ScenarioSendTask sends CODE_STEP_4, CODE_STEP_6, CODE_CANCEL, CODE_STEP_85 or the bare value
     * 117 here.
     */
    public void onError(int id);
    
    public void onWarning(int id);
    
    public void onFileReady(File file);
    
    public void onMessage(String message);
    
    public void onStateChanged(boolean flag);
    
    public static final int CODE_STEP_1 = 1;
    
    public static final int CODE_STEP_18 = 18;
    
    public static final int CODE_STEP_16 = 16;

    public static final int CODE_STEP_14 = 14;

    public static final int CODE_STEP_15 = 15;

    public static final int CODE_STEP_13 = 13;

    public static final int CODE_STEP_12 = 12;

    public static final int CODE_STEP_11 = 11;

    public static final int CODE_STEP_10 = 10;

    public static final int CODE_STEP_8 = 8;

    public static final int CODE_STEP_7 = 7;
    
    public static final int CODE_STEP_6 = 6;
    
    public static final int CODE_STEP_5 = 5;

    public static final int CODE_STEP_4 = 4;

    public static final int CODE_STEP_3 = 3;

    public static final int CODE_STEP_2 = 2;
    
    public static final int CODE_STEP_17 = 17;
    
    /**
     * Negative, so it cannot collide with the positive step codes; it is used whenever a reported
     * code matches no known case.
     */
    public static final int CODE_CANCEL = -1;
    
    public static final int CODE_STEP_85 = 85;

    public static final int CODE_STEP_28 = 28;


}
