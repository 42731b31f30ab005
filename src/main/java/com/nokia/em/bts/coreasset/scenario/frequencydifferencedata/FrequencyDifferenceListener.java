/*
 * Callbacks for progress, for state changes carrying one of the STATE_ codes below, and for
 * completion.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

public interface FrequencyDifferenceListener {
    int STATE_IDLE = 27;
    int STATE_RUNNING = 28;
    int STATE_PAUSED = 29;
    int STATE_STOPPED = 30;
    int STATE_FAILED = 31;
    int STATE_DONE = 85;

    public void progressChanged();

    public void stateChanged(int state);
    
    public void completed();
}
