package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

public interface FrequencyDifferenceData {
    int KIND_GAIN = 1;
    int KIND_OFFSET = 2;
    int KIND_DELTA = 3;
    int KIND_COUNT = 5;
    int KIND_RATIO = 4;
    int KIND_LIMIT = 7;

    public Float getGain();

    public int getOffset();

    public int getCount();

    public Date getDate();

    public Float getRatio();

    public int getLimit();

    public int getDelta();

    public Float getThreshold();

    public Map<String, Integer> getValues();
}
