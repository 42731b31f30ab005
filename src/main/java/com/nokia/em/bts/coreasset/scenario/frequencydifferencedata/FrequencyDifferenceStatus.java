package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Status of the frequency difference data.
 */
public class FrequencyDifferenceStatus {

    /**
     * Counts the data entries made while debugging is enabled.
     */
    public static class Counter {
        public static int count = 0;
    }
}
