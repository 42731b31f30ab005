package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A scenario running on the BTS: its name, its scenario id and whether it is active.
 */
public class ScenarioSession {

    private final String name;

    private final int id;

    private final boolean active;

    public ScenarioSession(String name, int id, boolean active) {
        this.name = name;
        this.id = id;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The payload of the scenario request that runs this session: its name.
     */
    public Object getPayload() {
        return name;
    }
}
