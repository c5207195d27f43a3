/*
 * Plain holder for a modifier group: id, min and max counts, name, a range flag, and a list of
 * member ViewMods. addMod creates the list on first use, getCount sums the members' used counts,
 * and equality and hash depend only on the id.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import java.util.ArrayList;
import java.util.List;

/**
 * View object for modifier groups
 */

public class ViewModGroup {
    private String id;
    private double minCount;
    private double maxCount;
    private String name;
    private boolean useRange;

    /**
     * Null until addMod or setModsList; getCount treats null as no members.
     */
    private List<ViewMod> modsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUseRange() {
        return useRange;
    }

    public void setUseRange(boolean useRange) {
        this.useRange = useRange;
    }

    public List<ViewMod> getModsList() {
        return modsList;
    }

    public void setModsList(List<ViewMod> modsList) {
        this.modsList = modsList;
    }

    public void addMod(ViewMod mod) {
        if(modsList == null) {
            modsList = new ArrayList<>();
        }
        modsList.add(mod);
    }

    /**
     * Adds up the members' used counts, e.g. members with 2 and 1 give 3.0; with no list it
     * returns 0.0.
     */
    public double getCount() {
        double count = 0.0;
        // the list is created lazily in addMod
        if(modsList == null) {
            return count;
        }
        for(ViewMod viewMod : modsList) {
            count += viewMod.getUsedCount();
        }
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewModGroup viewModGrp = (ViewModGroup) o;

        // Equal when the ids are equal, or both null; name, limits and members are ignored.
        return id != null ? id.equals(viewModGrp.id) : viewModGrp.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Includes getCount and each member's toString; ViewMod does not override toString, so
        // members print in Object's default form.
        return "ViewModGrp{" +
                "id='" + id + '\'' +
                ", minCount=" + minCount +
                ", maxCount=" + maxCount +
                ", name='" + name + '\'' +
                ", useRange=" + useRange +
                ", modsList=" + modsList +
                ", count=" + getCount() +
                '}';
    }
}
