/*
 * Plain data holder for one table of a hall, with getters and setters only. It has no equals or
 * hashCode of its own, so two copies of the same table compare by reference.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A table of a hall. The field names are the JSON keys of the REST object list.
 */
public class AreaObject implements Entity {

    private String id;
    private String name;
    /**
     * The id and the name of the table's hall are both carried on the table itself.
     */
    private String areaID;
    private String areaName;
    private int seats;
    /**
     * Table number; FullAreaObject's comparator sorts by it.
     */
    private int num;
    private boolean active;
    /**
     * Version stamp returned through Entity.getStamp.
     */
    private String stamp;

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

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}
