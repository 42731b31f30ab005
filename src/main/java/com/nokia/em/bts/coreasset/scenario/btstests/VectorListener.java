package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;
import java.util.Vector;

/**
 * Listener for vector results and integer events.
 */

public interface VectorListener extends EventListener{

    /**
     * Called with a result vector.
     * 
     * @param data result data
     */
    void onVector(Vector data);
    
    
    void onIntEvent(int code);
    
    public static final int CODE_STEP_28 = 28;
}
