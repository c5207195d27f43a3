/*
 * Plain data holder for a modifier group, filled through setters and read through getters. It
 * meets the sync Entity contract with its own id and stamp fields, unlike the link entities
 * ProdMod and UserRef, which return the shared DEFAULT_ID and DEFAULT_STAMP.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.List;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A modifier group with the ids of its modifiers.
 */
public class ModGrp implements Entity {

    private String id;
    private String name;
    /**
     * Counts are doubles, and nothing here ties minCount to maxCount or to the size of modIdList.
     */
    private double minCount;
    private double maxCount;
    private boolean useRange;
    /**
     * Holds only ids. The setter stores the caller's list itself, so later changes to that list
     * show through getModIdList.
     */
    private List<String> modIdList;
    private String stamp;

    /**
     * Both getId and getStamp return null until their setters run.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMinCount() {
        return minCount;
    }

    public void setMinCount(double minCount) {
        this.minCount = minCount;
    }

    public double getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(double maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isUseRange() {
        return useRange;
    }

    public void setUseRange(boolean useRange) {
        this.useRange = useRange;
    }

    public List<String> getModIdList() {
        return modIdList;
    }

    public void setModIdList(List<String> modIdList) {
        this.modIdList = modIdList;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}
