/*
 * Plain data holder for a hall, with getters and setters plus value equality. Two objects are
 * equal only when all five fields match and both are of exactly the same class. hashCode mixes the
 * same five fields, so equal halls always hash alike.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A hall of the restaurant. Also read by Gson from the REST area list, so the field names are the
 * JSON keys.
 */
public class Area implements Entity {

    protected String id;
    protected String name;
    protected int pos;
    protected boolean active;
    /**
     * Version stamp returned through Entity.getStamp. It takes part in equals, so the same hall
     * with a new stamp is a different value.
     */
    protected String stamp;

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

    /**
     * Boxed, so callers can sort with compareTo.
     */
    public Integer getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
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

    // FullArea builds its equals and hashCode on these.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the same values Boolean.hashCode gives for true and false.
        result = prime * result + (active ? 1231 : 1237);
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Each step multiplies the running result by 31 before adding the next field, so the order
        // of the fields matters. Overflow simply wraps.
        result = prime * result + pos;
        result = prime * result + ((stamp == null) ? 0 : stamp.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof: an instance of any subclass never equals a plain Area,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        Area other = (Area) obj;
        if (active != other.active)
            return false;
        // Null-safe comparison: two null ids count as equal, but a null id and a non-null id do
        // not. name and stamp follow the same pattern.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (pos != other.pos)
            return false;
        if (stamp == null) {
            if (other.stamp != null)
                return false;
        } else if (!stamp.equals(other.stamp))
            return false;
        return true;
    }
}
