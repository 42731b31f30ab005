package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callback of a frequency difference scenario.
 */
public interface ScenarioCallback {

    /**
     * The BTS accepted the request.
     */
    public void requestAccepted();

    /**
     * The request failed: 0 unexpected answer, 1 no data, 2 no answer or stopped, 3 transfer failed,
     * 5 error, 6 rejected, 117 error message.
     */
    public void requestFailed(int code);

    /**
     * The parsed frequency difference entries.
     */
    public void dataReceived(FrequencyDifferenceData[] data);
}
