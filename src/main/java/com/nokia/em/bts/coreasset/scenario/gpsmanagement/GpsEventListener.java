/*
 * Receives state changes as one of these STATE_ codes, plus progress updates. The codes match
 * FrequencyDifferenceListener's and add STATE_CANCELLED.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Gps event listener.
 */
public interface GpsEventListener {
    int STATE_IDLE = 27;
    int STATE_RUNNING = 28;
    int STATE_PAUSED = 29;
    int STATE_STOPPED = 30;
    int STATE_FAILED = 31;
    int STATE_DONE = 85;
    int STATE_CANCELLED = 87;

    public void stateChanged(int newState);

    public void progressChanged();
}
