package ru.wellalix.restart.waiter.sync.rest;

/**
 * Modifier group with the limits on how many of its modifiers a dish may take; 0 means no limit.
 */
public class ModGroup {

    private String idModgr;
    private String name;
    private double minCount;
    private double maxCount;

    public String getIdModgr() {
        return idModgr;
    }

    public String getName() {
        return name;
    }

    public double getMinCount() {
        return minCount;
    }

    public double getMaxCount() {
        return maxCount;
    }
}
