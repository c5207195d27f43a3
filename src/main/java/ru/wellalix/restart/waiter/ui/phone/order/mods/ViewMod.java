/*
 * Wraps a Mod and adds its own used count for display. Most getters and setters forward to the
 * wrapped Mod, while usedCount lives here and changes one step at a time through incCount and
 * decCount. Equality and hash use only the Mod's id.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import ru.wellalix.rest.restaurant.db.entities.Mod;

/**
 * View object for modifiers
 */

public class ViewMod {

    /**
     * Starts with a new Mod so the forwarding methods work before setMod replaces it.
     */
    private Mod mod = new Mod();

    /**
     * Kept apart from the Mod's prodCount; nothing here copies one into the other.
     */
    private double usedCount;

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    public double getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(double usedCount) {
        this.usedCount = usedCount;
    }

    public String getId() {
        return mod.getId();
    }

    public String getName() {
        return mod.getName();
    }

    public void setProdCount(double prodCount) {
        mod.setProdCount(prodCount);
    }

    public double getPrice() {
        return mod.getPrice();
    }

    public void setId(String id) {
        mod.setId(id);
    }

    public void setName(String name) {
        mod.setName(name);
    }

    public double getProdCount() {
        return mod.getProdCount();
    }

    public void setUnit(String unit) {
        mod.setUnit(unit);
    }

    public String getUnit() {
        return mod.getUnit();
    }

    public void setPrice(double price) {
        mod.setPrice(price);
    }

    public void setGroup(boolean group) {
        mod.setGroup(group);
    }

    public String getProdId() {
        return mod.getProdId();
    }

    public boolean isGroup() {
        return mod.isGroup();
    }

    public void setProdId(String prodId) {
        mod.setProdId(prodId);
    }



    public void incCount() {
        usedCount++;
    }

    public void decCount() {
            usedCount--;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewMod viewMod = (ViewMod) o;

        // Two ViewMods are equal when their Mod ids are equal, or both null; hashCode returns 0
        // for a null id to stay consistent with this.
        return getId() != null ? getId().equals(viewMod.getId()) : viewMod.getId() == null;

    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }
}
