/*
 * Implements every FrequencyDifferenceListener method as a no-op, so subclasses override only the
 * callbacks they need.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

public class FrequencyDifferenceListenerAdapter implements FrequencyDifferenceListener {
    @Override
    public void completed() {
    }

    @Override
    public void progressChanged() {
    }

    @Override
    public void stateChanged(int state) {
    }
}
