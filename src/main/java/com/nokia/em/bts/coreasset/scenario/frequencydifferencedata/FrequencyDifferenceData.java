/*
 * Read-only view of one frequency difference record: power readings, id and row, a timestamp,
 * state and reason codes, and a map of named integers.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

public interface FrequencyDifferenceData {
    int STATE_INTERRUPTED = 1;
    int STATE_STARTED = 2;
    int STATE_FINISHED = 3;
    /**
     * The reason codes are not in sequence: periodic is 4, manual 5, delta 7.
     */
    int REASON_MANUAL = 5;
    int REASON_PERIODIC = 4;
    int REASON_DELTA = 7;

    public Float getPower();

    public int getId();

    public int getRow();

    public Date getDate();

    public Float getAveragePower();

    public int getState();

    public int getReason();

    public Float getDelta();

    public Map<String, Integer> getValues();
}
