/*
 * Holds one cabinet entry for CabinetInfo, with no setters. The constructor stores all four values
 * and each getter returns its own field.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * Defines cabinet information.
 * 
 * @see CabinetInfo
 */
public class CabinetInfoImpl implements CabinetInfo {

    private String name;
    private String description;
    private String location;
    private int count;

    /**
     * Arguments are stored as given without checks, so null strings or a negative count come back
     * unchanged from the getters.
     */
    public CabinetInfoImpl(String name, String description, String location,
            int count) {
        this.name = name;
        this.description = description;
        this.location = location;
        this.count = count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public int getCount() {
        return count;
    }
}
