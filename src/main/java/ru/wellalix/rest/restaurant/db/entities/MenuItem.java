/*
 * Plain data holder for one node of a menu tree, with unchecked getters and setters. A node refers
 * to its parent group and its menu by id strings only, not by object references. equals and
 * hashCode look at the id alone, so two loaded copies of the same item that differ in price or
 * flags count as one element in sets, maps and list lookups.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A node of a menu: a group (isGroup) or a dish whose product is prodId. Gson reads it from the
 * REST menu items and keeps it in the menu cache, so the field names are the JSON keys.
 */
public class MenuItem implements Entity {

    private String id;
    /**
     * Gson goes by the field name, so the key is isGroup even though the setter is setGroup.
     */
    private boolean isGroup;
    /**
     * name and pos are protected, so subclasses can read and write them directly, past the
     * setters.
     */
    protected String name;
    private String parentId;
    private String image;
    protected int pos;
    /**
     * Kept as a double; no rounding is applied here.
     */
    private double price;
    private boolean stopped;
    private String prodId;
    private boolean use;
    private int fastCode;
    private String menuId;
    private String stamp;
    private String comment;
    /**
     * min_mods and max_mods are independent ints; nothing here checks that min_mods is not above
     * max_mods.
     */
    private int min_mods;
    private int max_mods;
    private int type;
    /**
     * The field keeps its is prefix, so the JSON key is isFreePrice, while the setter is
     * setIsFreePrice.
     */
    private boolean isFreePrice;
    private boolean decEnabled;
    private boolean enablePrepareCount;
    private boolean autoChoice;
    private boolean modifier;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public int getFastCode() {
        return fastCode;
    }

    public void setFastCode(int fastCode) {
        this.fastCode = fastCode;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getMin_mods() {
        return min_mods;
    }

    public void setMin_mods(int min_mods) {
        this.min_mods = min_mods;
    }

    public int getMax_mods() {
        return max_mods;
    }

    public void setMax_mods(int max_mods) {
        this.max_mods = max_mods;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFreePrice() {
        return isFreePrice;
    }

    public void setIsFreePrice(boolean isFreePrice) {
        this.isFreePrice = isFreePrice;
    }

    public boolean isDecEnabled() {
        return decEnabled;
    }

    public void setDecEnabled(boolean decEnabled) {
        this.decEnabled = decEnabled;
    }

    public boolean isEnablePrepareCount() {
        return enablePrepareCount;
    }

    public void setEnablePrepareCount(boolean enablePrepareCount) {
        this.enablePrepareCount = enablePrepareCount;
    }

    public boolean isAutoChoice() {
        return autoChoice;
    }

    public void setAutoChoice(boolean autoChoice) {
        this.autoChoice = autoChoice;
    }

    public boolean isModifier() {
        return modifier;
    }

    public void setModifier(boolean modifier) {
        this.modifier = modifier;
    }

    /**
     * Identity is the id alone, as for Product: a reloaded copy of an item replaces the old one in
     * lists (MenuLogic).
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0. The id must not change while the item sits in a hash set or map,
        // or the item is looked up under the wrong hash.
        return (id == null) ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain MenuItem with the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        MenuItem other = (MenuItem) obj;
        // Two null ids are equal, but a null id and a non-null id are not. For example, items with
        // id "A" at prices 100 and 120 are equal, so a set keeps only one of them.
        if (id == null) {
            return other.id == null;
        }
        return id.equals(other.id);
    }
}
