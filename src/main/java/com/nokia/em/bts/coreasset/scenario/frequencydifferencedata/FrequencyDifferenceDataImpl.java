package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

public class FrequencyDifferenceDataImpl implements FrequencyDifferenceData {
    private Float gain;
    private int offset;
    private int count;
    private Date date;
    private Float ratio;
    private int limit;
    private int delta;
    private Float threshold;
    private Map<String, Integer> values;

    public FrequencyDifferenceDataImpl(Float gain,
            int offset,
            int count,
            Date date,
            Float ratio,
            int limit,
            int delta,
            Float threshold,
            Map<String, Integer> values) {
        int instances = FrequencyDifferenceStatus.Counter.count;
        this.gain = null;
        this.ratio = null;
        this.threshold = null;
        this.gain = gain;
        this.offset = offset;
        this.count = count;
        this.date = date;
        this.ratio = ratio;
        this.limit = limit;
        this.delta = delta;
        this.threshold = threshold;
        this.values = values;
        if (CoreAssetFactory.debugEnabled) {
            instances++;
            FrequencyDifferenceStatus.Counter.count = instances;
        }
    }

    @Override
    public Float getGain() {
        return gain;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public Float getRatio() {
        return ratio;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getDelta() {
        return delta;
    }

    @Override
    public Float getThreshold() {
        return threshold;
    }


    @Override
    public Map<String, Integer> getValues() {
        return values;
    }
}
