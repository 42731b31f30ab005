package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

/**
 * Implementation of a link listing a relationship between two resources.
 */
public class LinkImpl implements Link {

    private static final long serialVersionUID = -387901119021327799L;

    private String name;
    private Resource first;
    private Resource second;
    private String firstKey;
    private String secondKey;
    private boolean ignored;

    public LinkImpl() {
        this.ignored = false;
    }

    /**
     * Get the name of this link.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Get the first resource.
     */
    @Override
    public Resource getFirst() {
        return this.first;
    }

    /**
     * Get the second resource.
     */
    @Override
    public Resource getSecond() {
        return this.second;
    }

    /**
     * Get the key of the first resource.
     */
    @Override
    public String getFirstKey() {
        return this.firstKey;
    }

    /**
     * Get the key of the second resource.
     */
    @Override
    public String getSecondKey() {
        return this.secondKey;
    }

    @Override
    public boolean isIgnored() {
        return this.ignored;
    }

    /**
     * Set the name of this link.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the first resource.
     */
    public void setFirst(Resource first) {
        this.first = first;
    }

    /**
     * Set the second resource.
     */
    public void setSecond(Resource second) {
        this.second = second;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }
}
