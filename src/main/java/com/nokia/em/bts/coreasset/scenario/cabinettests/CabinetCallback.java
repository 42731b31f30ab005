/*
 * Declares how a cabinet scenario talks to its controller: single cabinet notices, a final list of
 * cabinets with its moId, and integer status, progress and state values drawn from the shared
 * constants below.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Defines interface to be used for interactions between cabinet scenario
 * and its controller. 
 */
public interface CabinetCallback {
    /**
     * ScenarioTask compares a scenario result status against CODE_34, and passes CODE_62 to
     * setState when the scenario is interrupted.
     */
    static final int CODE_0 = 0;
    static final int CODE_1 = 1;
    static final int CODE_2 = 2;    
    static final int CODE_3 = 3;       
    static final int CODE_27 = 27;
    static final int CODE_28 = 28;
    static final int CODE_81 = 81;
    static final int CODE_85 = 85;
    static final int CODE_36 = 36;
    static final int CODE_37 = 37;
    static final int CODE_34 = 34;
    static final int CODE_39 = 39;
    static final int CODE_42 = 42;
    static final int CODE_60 = 60;
    static final int CODE_62 = 62;    
    static final int CODE_MINUS_ONE = -1; 
        
    /**
     * reportResults gets the moId and the parsed cabinet list together in one call.
     */
    void notifyCabinet(CabinetInfo info);
    void reportResults(long moId, List<CabinetInfo> cabinets);

    void setStatus(int status);
    void setProgress(int progress);
    void setState(int state);
}
