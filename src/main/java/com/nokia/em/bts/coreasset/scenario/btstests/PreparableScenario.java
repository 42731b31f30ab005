package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;

/**
 * A scenario that needs an additional preparation step before it is executed.
 */
public interface PreparableScenario extends Scenario {
    /**
     * Performs the preparation for the test.
     */
    void prepare();
}
