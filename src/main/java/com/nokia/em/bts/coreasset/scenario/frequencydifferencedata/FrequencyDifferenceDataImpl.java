/*
 * Holds one FrequencyDifferenceData record whose fields are set only by the constructor and
 * returned as stored by the getters. When CoreAssetFactory.debugEnabled is set, each construction
 * also adds one to the shared count in FrequencyDifferenceStatus.Counter.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

public class FrequencyDifferenceDataImpl implements FrequencyDifferenceData {
    private Float power;
    private int id;
    private int row;
    private Date date;
    private Float averagePower;
    private int state;
    private int reason;
    private Float delta;
    private Map<String, Integer> values;

    public FrequencyDifferenceDataImpl(Float power,
            int id,
            int row,
            Date date,
            Float averagePower,
            int state,
            int reason,
            Float delta,
            Map<String, Integer> values) {
        // The count is read before the fields are set but written back only in debug mode.
        int instances = FrequencyDifferenceStatus.Counter.count;
        // The assignments below replace these nulls, so each Float field ends up holding its
        // argument, which may itself be null.
        this.power = null;
        this.averagePower = null;
        this.delta = null;
        this.power = power;
        this.id = id;
        this.row = row;
        this.date = date;
        this.averagePower = averagePower;
        this.state = state;
        this.reason = reason;
        this.delta = delta;
        // The map is stored by reference, so later changes made by the caller show through
        // getValues.
        this.values = values;
        // With a count of 3, debug on stores 4. With debug off the static count keeps its value of
        // 3.
        if (CoreAssetFactory.debugEnabled) {
            instances++;
            FrequencyDifferenceStatus.Counter.count = instances;
        }
    }

    @Override
    public Float getPower() {
        return power;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public Float getAveragePower() {
        return averagePower;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getReason() {
        return reason;
    }

    @Override
    public Float getDelta() {
        return delta;
    }


    @Override
    public Map<String, Integer> getValues() {
        return values;
    }
}
