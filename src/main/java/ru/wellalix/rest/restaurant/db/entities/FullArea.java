/*
 * Wraps an Area together with its list of FullAreaObject entries. getInstanse converts plain areas
 * into this form and COMPARATOR_BY_POS orders them. equals and hashCode extend the Area versions
 * with the object list.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FullArea extends Area {

    private List<FullAreaObject> objectsList;

    public FullArea() {

    }

    /**
     * Unlike getInstanse, this constructor leaves pos and stamp at their defaults.
     */
    public FullArea(boolean active, String id, String name,
                    List<FullAreaObject> objectsList) {
        super();
        this.active = active;
        this.id = id;
        this.name = name;
        this.objectsList = objectsList;
    }

    public List<FullAreaObject> getObjectsList() {
        return objectsList;
    }

    public void setObjectsList(List<FullAreaObject> objectsList) {
        this.objectsList = objectsList;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((objectsList == null) ? 0 : objectsList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Checked after super.equals, so a subclass instance never equals a FullArea even when the
        // inherited fields match.
        if (getClass() != obj.getClass())
            return false;
        FullArea other = (FullArea) obj;
        if (objectsList == null) {
            if (other.objectsList != null)
                return false;
        } else if (!objectsList.equals(other.objectsList))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "FullArea [objectsList=" + objectsList + ", isActive()="
                + isActive() + ", getId()=" + getId() + ", toString()="
                + super.toString() + ", getName()=" + getName() + "]";
    }

    /**
     * Sorts by pos ascending, then by name: pos 2 against pos 5 gives -3, so the first area comes
     * earlier, and equal pos values fall back to String.compareTo on the names.
     */
    public final static Comparator<FullArea> COMPARATOR_BY_POS = (lhs, rhs) -> {
        int res = lhs.pos - rhs.pos;
        return res == 0 ? lhs.name.compareTo(rhs.name) : res;
    };

    /**
     * Keeps the input order and copies id, name, stamp and pos, but marks every area active and
     * gives each one a new empty list to fill; an empty input yields an empty list.
     */
    public static List<FullArea> getInstanse(List<Area> areas) {
        List<FullArea> result = new ArrayList<FullArea>();

        FullArea area = null;
        for (Area ar : areas) {
            area = new FullArea();
            area.setId(ar.getId());
            area.setName(ar.getName());
            area.setStamp(ar.getStamp());
            area.setPos(ar.getPos());
            area.setActive(true);

            area.setObjectsList(new ArrayList<FullAreaObject>());
            result.add(area);
        }
        return result;
    }
}
