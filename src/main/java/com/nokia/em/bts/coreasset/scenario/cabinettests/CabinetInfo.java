/*
 * A read-only view of one cabinet entry, plus four integer type constants numbered zero to three.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

public interface CabinetInfo {

    int TYPE_ZERO = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    
    String getName();
    String getDescription();
    String getLocation();
    int getCount();
}
